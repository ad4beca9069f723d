/*
 * Concrete binding for a dialog layout with the variables type, title and content. Each setter
 * stores its value, ORs in a dirty bit, notifies observers and requests a rebind. executeBindings
 * later copies and clears the bits and updates only the views whose inputs changed. The title goes
 * to the first TextView and the content to the second; a type of 1 makes the cancel view and the
 * view in slot 4 visible, and any other type hides both.
 */
package com.velberia.areyouokspeak.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velberia.areyouokspeak.BR;
import com.velberia.areyouokspeak.R;

public class DialogCustomBindingImpl extends DialogCustomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tv_confirm is located by id into slot 5, while slots 0 to 4 come from binding tags.
        sViewsWithIds.put(R.id.tv_confirm, 5);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final View mboundView4;

    public DialogCustomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogCustomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.tvCancel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit, and the masks 0x9, 0xa and 0xc in executeBindings each
                // include it, so a full invalidate refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Passing null for type throws a NullPointerException when the Integer is unboxed into setType(int).
        if (BR.type == variableId) {
            setType((Integer) variable);
        }
        else if (BR.content == variableId) {
            setContent((String) variable);
        }
        else if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setType(int Type) {
        this.mType = Type;
        synchronized(this) {
            // Setting type marks only bit 0x1, so the title and content bindings are not rerun.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.type);
        super.requestRebind();
    }
    @Override
    public void setContent(@Nullable String Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.content);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, after the flags are taken, so this pass works from
        // values read at one point.
        final int Type = mType;
        final String Content = mContent;
        final String Title = mTitle;
        int typeViewVISIBLEViewGONE = 0;
        boolean typeInt1 = false;

        // Visibility is recomputed only when type or the catch-all bit is dirty. For example,
        // setType(1) sets flag 0x1, 0x1 & 0x9 is nonzero, typeInt1 is true, and both views become
        // VISIBLE; setType(2) makes them GONE.
        if ((dirtyFlags & 0x9L) != 0) {

                // read type == 1
                typeInt1 = (Type) == (1);
                if((dirtyFlags & 0x9L) != 0) {
                    if(typeInt1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read type == 1 ? View.VISIBLE : View.GONE
                typeViewVISIBLEViewGONE = ((typeInt1) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xc is title (0x4) plus the catch-all bit (0x8), so calling setContent alone leaves this
        // text untouched.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, Title);
        }
        // 0xa is content (0x2) plus the catch-all bit 0x8.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, Content);
        }
        // Both views share the computed value; when this mask is clear the local keeps its initial
        // 0, but it is never applied.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView4.setVisibility(typeViewVISIBLEViewGONE);
            this.tvCancel.setVisibility(typeViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): type
        flag 1 (0x2L): content
        flag 2 (0x4L): title
        flag 3 (0x8L): null
        flag 4 (0x10L): type == 1 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): type == 1 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
