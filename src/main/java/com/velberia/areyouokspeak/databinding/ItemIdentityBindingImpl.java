/*
 * Binds one identity row made of a root layout, a text view showing the bean's name and an image
 * view, driven by an IdentityBean variable and that bean's ObservableBoolean isSelected. Each
 * change is recorded as a bit in mDirtyFlags under a lock on this object and is followed by
 * requestRebind, so the data binding framework later runs executeBindings. That method takes and
 * clears the bits and updates only the views those bits affect. setBean sets 0x2, a change
 * reported through onFieldChange for local field 0 sets 0x1, and invalidateAll sets 0x4, which is
 * also the only bit that repaints the image background.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.identity.IdentityFragment;

import tech.ralvevan.android.drawable.Drawables;

public class ItemIdentityBindingImpl extends ItemIdentityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final ImageView mboundView2;

    /**
     * Collects the three views of the layout into an array by index before the private constructor
     * stores them: 0 is the root, 1 is the text view and 2 is the image view.
     */
    public ItemIdentityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemIdentityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot is reserved, and slot 0 holds the bean's isSelected so that
        // its changes reach onFieldChange.
        super(bindingComponent, root, 1
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The tags are cleared once the views are captured, and setRootTag then ties this binding
        // to the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mDirtyFlags with 0x4 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending 0x1 or 0x2 is dropped; 0x4
                // alone still makes executeBindings redo every view, because 0x4 falls inside all
                // three masks it tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit that is still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the bean variable is accepted; for any other id nothing is stored and false is
        // returned, so the caller can tell the id is not one of this layout's variables.
        if (BR.bean == variableId) {
            setBean((IdentityFragment.IdentityBean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setBean(@Nullable IdentityFragment.IdentityBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read the name, the selection state and the listener
            // registration, but it does not redraw the background.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observable registered, which happens in executeBindings, so
        // every other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeBeanIsSelected((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBeanIsSelected(ObservableBoolean BeanIsSelected, int fieldId) {
        // Only BR._all marks the row dirty. Any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 refreshes only the text color and the image visibility; the name is
                    // not re-read, because 0x1 lies outside the 0x6 mask.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean beanIsSelectedGet = false;
        int beanColorColor_9Color_2 = 0;
        ObservableBoolean beanIsSelected = null;
        String beanName = null;
        int beanIsSelectedViewVISIBLEViewGONE = 0;
        IdentityFragment.IdentityBean bean = mBean;

        // Mask 0x7 matches any of the three causes. With a null bean or a null isSelected,
        // beanIsSelectedGet stays false, which gives color_2 text and a GONE image.
        if ((dirtyFlags & 0x7L) != 0) {



                if (bean != null) {
                    // read bean.isSelected
                    beanIsSelected = bean.isSelected;
                }
                // Registering again on each pass moves the slot-0 listener to the current bean's
                // observable, or drops it when the bean or its field is null, so a replaced bean's
                // old flag no longer triggers rebinds.
                updateRegistration(0, beanIsSelected);


                if (beanIsSelected != null) {
                    // read bean.isSelected.get()
                    beanIsSelectedGet = beanIsSelected.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(beanIsSelectedGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read beanIsSelected.get() ? @color/color_9 : @color/color_2
                beanColorColor_9Color_2 = ((beanIsSelectedGet) ? (getRoot().getContext().getResources().getColor(R.color.color_9)) : (getRoot().getContext().getResources().getColor(R.color.color_2)));
                // read beanIsSelected.get() ? View.VISIBLE : View.GONE
                beanIsSelectedViewVISIBLEViewGONE = ((beanIsSelectedGet) ? (View.VISIBLE) : (View.GONE));
            // The name is read only for 0x2 or 0x4. For example, flags of 0x1 leave beanName null,
            // but they also skip the setText below, so the name already shown is kept.
            if((dirtyFlags & 0x6L) != 0) {
                    if(bean != null) {
                        // read bean.name
                        beanName = bean.name;
                    }
            }
        }

        // A null bean gives a null name here, and the text view then shows no text.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, beanName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView1.setTextColor(beanColorColor_9Color_2);
            this.mboundView2.setVisibility(beanIsSelectedViewVISIBLEViewGONE);
        }
        // The background depends on no variable, so it is applied only when invalidateAll has set
        // 0x4, either on the first bind or on an explicit full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            Drawables.setViewBackground(this.mboundView2, 0, null, 0, null, 0f, 0f, 12f, 0f, 0f, 0f, 0f,
                    ((Integer) (getRoot().getContext().getResources().getColor(R.color.color_10))), ((Integer) (null)), ((Integer) (getRoot().getContext().getResources().getColor(R.color.color_11))), 6, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)), 0, ((Integer) (null)), 0, ((Integer) (null)), 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                    ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), 0, 0, ((Float) (null)), ((Float) (null)), 0f, ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Integer) (null)), ((Float) (null)), ((Integer) (null)), ((Float) (null)),
                    ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)), ((Drawable) (null)));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
