/*
 * Shows a vertical list of courseware images for the camp and training ids passed in the launching
 * intent. startActivity packs the two ids as extras. onCreate reads them, wires a RecyclerView
 * adapter over the shared mList, observes the view model's LiveData, and then calls loadData. Each
 * delivery hides the loading dialog and then either replaces mList's contents and refreshes the
 * adapter, or shows the no-network state when the list is null. onReShow repeats the load with the
 * same ids.
 */
package com.velberia.areyouokspeak.courseware;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.BaseActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.databinding.ActivityCourseWareBinding;
import com.velberia.areyouokspeak.databinding.ItemCourseWareBinding;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.viewholder.BaseDataBindingViewHolder;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;

import java.util.ArrayList;
import java.util.List;

public class CourseWareActivity extends BaseActivity {
    private ActivityCourseWareBinding mBinding;
    /**
     * The activity owns this list and hands it to DataAdapter by reference, so refilling it in
     * place is what the adapter sees; reassigning the field would disconnect the two.
     */
    private List<CourseWareBean> mList = new ArrayList<>();
    private CourseWareViewModel mViewModel;
    private String mCampId;
    private String mTrainId;

    public static void startActivity(Context context, String campId, String trainId) {
        Intent intent = new Intent(context, CourseWareActivity.class);
        intent.putExtra("campId", campId);
        intent.putExtra("trainId", trainId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KsoStatic.onEvent(EventParcel.newBuilder()
                .eventName("courseware_show")
                .eventType(EventType.GENERAL)
                .build());

        mCampId = getIntent().getStringExtra("campId");
        mTrainId = getIntent().getStringExtra("trainId");
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_course_ware);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(new DataAdapter(mContext, mList));
        mViewModel = ViewModelProviders.of(this).get(CourseWareViewModel.class);
        mViewModel.getLiveData().observe(this, list -> {
            hideLoadingDialog();
            // A null list is treated as a failed load, while an empty list clears the items and
            // shows an empty list.
            if (list != null) {
                mList.clear();
                mList.addAll(list);
                mBinding.recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                setNoNet();
            }
        });
        setTitle("查看课件");
        loadData();
    }

    private void loadData() {
        // The dialog is shown first; the observer hides it when any result arrives, including
        // null.
        showLoadingDialog();
        mViewModel.loadData(mCampId, mTrainId);
    }

    @Override
    protected void onReShow() {
        // Reloads on each re-show, reusing the ids read in onCreate.
        super.onReShow();
        loadData();
    }

    @Override
    public boolean isCanFeedback() {
        return false;
    }

    /**
     * Reads positions straight from the list reference given at construction, so its item count
     * follows mList's current size.
     */
    class DataAdapter extends RecyclerView.Adapter<ViewHolder> {
        Context context;
        List<CourseWareBean> list;

        public DataAdapter(Context context, List<CourseWareBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ViewHolder(DataBindingUtil
                    .inflate(LayoutInflater.from(context), R.layout.item_course_ware, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            viewHolder.onBind(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Binds each row by loading the bean's url into the item image view; no other bean field is
     * read.
     */
    class ViewHolder extends BaseDataBindingViewHolder<CourseWareBean, ItemCourseWareBinding> {
        public ViewHolder(@NonNull ItemCourseWareBinding binding) {
            super(binding);
        }

        @Override
        public void onBind(CourseWareBean bean) {
            ImageLoaderUtils.loadImage(binding.ivCourseWare, bean.url);
        }
    }
}
