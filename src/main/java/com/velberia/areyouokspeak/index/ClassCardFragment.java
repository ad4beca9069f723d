/*
 * Shows one tab of class cards (waiting for class, waiting for booking, or finished) as a paged
 * list. The tab is an integer passed through newInstance and read back in onCreate to pick the
 * matching view model. Once the activity exists, the fragment observes the view model's list and
 * requests page 1. Each later load-more increments mPage and requests the next page, and the
 * observer either replaces or appends to mList, which the adapter reads directly. When the parent
 * fragment implements the listener interfaces, it is told about the first card of each page-1 load
 * and receives card button presses as a Uri whose query parameters describe the request.
 */
package com.velberia.areyouokspeak.index;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velberia.areyouokspeak.BaseFragment;
import com.velberia.areyouokspeak.EvaluationTeacherActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.TeacherCommentActivity;
import com.velberia.areyouokspeak.TeacherEvaluationResultActivity;
import com.velberia.areyouokspeak.databinding.ItemClassCardBinding;
import com.velberia.areyouokspeak.databinding.ItemClassNoDataBinding;
import com.velberia.areyouokspeak.databinding.WaitingForClassFragmentBinding;
import com.velberia.areyouokspeak.index.bean.ClassBean;
import com.velberia.areyouokspeak.index.interfaces.IOnChildFragmentAction;
import com.velberia.areyouokspeak.index.interfaces.IOnIndexContentLoadedListener;
import com.velberia.areyouokspeak.index.interfaces.IOnIndexRefreshListener;
import com.velberia.areyouokspeak.index.viewmodel.BaseClassViewModel;
import com.velberia.areyouokspeak.index.viewmodel.FinishedClassViewModel;
import com.velberia.areyouokspeak.index.viewmodel.WaitingForBookingViewModel;
import com.velberia.areyouokspeak.index.viewmodel.WaitingForClassViewModel;
import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.ImageLoaderUtils;
import com.velberia.areyouokspeak.util.KsoStatic;
import com.velberia.areyouokspeak.util.Utils;
import com.velberia.areyouokspeak.viewholder.BaseDataBindingViewHolder;
import com.velberia.support.stat.EventParcel;
import com.velberia.support.stat.EventType;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程卡片列表
 */

public class ClassCardFragment extends BaseFragment implements IOnIndexRefreshListener {

    /**
     * Page length the view model is expected to return; a page shorter than this is taken as the
     * last one and switches load-more off.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 课程视图Fragment类型：待上课、待预约、已结课
     */
    public static final int FRAGMENT_TYPE_ERROR = -1;
    /**
     * These values arrive through newInstance and choose both the view model in onCreate and the
     * view holder class for normal rows; FRAGMENT_TYPE_ERROR is only passed to the parent when a
     * load returns null.
     */
    public static final int FRAGMENT_TYPE_WAITING_FOR_CLASS = 1;
    public static final int FRAGMENT_TYPE_WAITING_FOR_BOOKING = 2;
    public static final int FRAGMENT_TYPE_FINISH_CLASS = 3;

    /**
     * 列表项视图类型
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Read from each ClassBean's viewType field by getItemViewType; the no-data type marks the
     * single placeholder row added when page 1 comes back empty.
     */
    public static final int VIEW_TYPE_NO_DATA = 2;

    /**
     * 1-based page last requested; the observer uses it to decide between replacing and appending,
     * so it must be set before loadData is called.
     */
    private int mPage = 1;
    /**
     * Shared by reference with DataAdapter, so it is changed in place and never reassigned.
     */
    private List<ClassBean> mList = new ArrayList<>();
    /**
     * Stays 0 when no arguments were given, which falls to the default waiting-for-class branches.
     */
    private int mFragmentType = 0;

    private BaseClassViewModel mViewModel;

    private WaitingForClassFragmentBinding mBinding;
    /**
     * Height for the no-data row, computed on its first bind and reused afterwards.
     */
    private int mNoDataViewHeight = 0;

    /**
     * Both listeners are set only when the parent fragment implements the interface; otherwise
     * they stay null, and each use checks for that.
     */
    private IOnIndexContentLoadedListener mOnIndexContentLoadedListener;
    private IOnChildFragmentAction mOnChildFragmentAction;

    private static final String PARAM_TYPE = "param_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFragmentType = getArguments().getInt(PARAM_TYPE);
        }
        if (getParentFragment() instanceof IOnIndexContentLoadedListener) {
            mOnIndexContentLoadedListener = (IOnIndexContentLoadedListener) getParentFragment();
        }
        if (getParentFragment() instanceof IOnChildFragmentAction) {
            mOnChildFragmentAction = (IOnChildFragmentAction) getParentFragment();
        }

        // ViewModelProviders scopes the view model to this fragment, so the same instance and its
        // LiveData come back across view recreation; an unknown type gets the waiting-for-class
        // model.
        switch (mFragmentType) {
            case FRAGMENT_TYPE_WAITING_FOR_CLASS:
                mViewModel = ViewModelProviders.of(this).get(WaitingForClassViewModel.class);
                break;
            case FRAGMENT_TYPE_WAITING_FOR_BOOKING:
                mViewModel = ViewModelProviders.of(this).get(WaitingForBookingViewModel.class);
                break;
            case FRAGMENT_TYPE_FINISH_CLASS:
                mViewModel = ViewModelProviders.of(this).get(FinishedClassViewModel.class);
                break;
            default:
                mViewModel = ViewModelProviders.of(this).get(WaitingForClassViewModel.class);
                break;

        }
    }

    /**
     * Use this instead of the constructor so the type survives fragment recreation through the
     * argument bundle.
     */
    public static ClassCardFragment newInstance(int fragmentType) {
        ClassCardFragment fragment = new ClassCardFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, fragmentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.waiting_for_class_fragment, container, false);
        return mBinding.getRoot();
    }

    /**
     * Pull-to-refresh is off; page 1 is reloaded by the parent through onIndexRefresh. Load-more
     * bumps mPage before requesting, so the observer sees the page number it must append.
     */
    private void initRefreshLayout() {
        mBinding.refreshLayout.setEnableRefresh(false);
        mBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPage++;
            mViewModel.loadData(mPage);
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefreshLayout();
        // The adapter is given mList itself, so each change the observer makes shows after
        // notifyDataSetChanged.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.recyclerView.setAdapter(new DataAdapter(mContext, mList));

        // The observer is added once: a view made again for the same fragment reuses it and
        // starts again from page 1.
        if (!mViewModel.getClassDataList().hasObservers()) mViewModel.getClassDataList().observe(this, classBeans -> {
            // Ends the load-more spinner for both a list and a null result.
            mBinding.refreshLayout.finishLoadMore();
            if (classBeans != null) {
                // Only a first-page load reports to the parent, with the first card, or null when
                // the page is empty.
                if (mPage == 1 && mOnIndexContentLoadedListener != null) {
                    ClassBean topClassBean = null;
                    if (classBeans.size() > 0) {
                        topClassBean = classBeans.get(0);
                    }
                    mOnIndexContentLoadedListener.onContentLoaded(mFragmentType, topClassBean);
                }

                if (mPage == 1) {
                    mList.clear();
                    mList.addAll(classBeans);

                    // An empty first page becomes a single placeholder bean with
                    // VIEW_TYPE_NO_DATA, so the adapter shows the no-data layout instead of
                    // nothing.
                    if (mList.size() == 0) {
                        ClassBean baseBean = new ClassBean();
                        baseBean.viewType = VIEW_TYPE_NO_DATA;
                        mList.add(baseBean);
                    }
                } else {
                    mList.addAll(classBeans);
                }

                mBinding.recyclerView.getAdapter().notifyDataSetChanged();
                // Load-more is set after the list has been laid out. For example, a page of 10
                // keeps it on, while a page of 7 switches it off because no further page is
                // expected.
                mBinding.recyclerView.post(() -> {
                    if (classBeans.size() < PAGE_SIZE) {
                        mBinding.refreshLayout.setEnableLoadMore(false);
                    } else {
                        mBinding.refreshLayout.setEnableLoadMore(true);
                    }
                });
            } else {
                // A null list is treated as a failed load: paging stops and the parent is told
                // with FRAGMENT_TYPE_ERROR.
                mBinding.refreshLayout.setEnableLoadMore(false);
                if (mOnIndexContentLoadedListener != null) {
                    mOnIndexContentLoadedListener.onContentLoaded(FRAGMENT_TYPE_ERROR, null);
                }
            }
        });
        // Starts from page 1 each time the activity is created, which makes the observer replace
        // the list rather than append.
        mPage = 1;
        mViewModel.loadData(mPage);
    }

    @Override
    public void onIndexRefresh() {
        // The page resets even when the fragment is not added, so the next load-more counts from
        // 1; the result arrives through the observer set up in onActivityCreated.
        mPage = 1;
        if (isAdded() && mViewModel != null) {
            mViewModel.loadData(mPage);
        }
    }

    /**
     * Maps each bean in the shared list to a row, picking the layout from the bean's viewType and,
     * for normal rows, the holder class from the fragment type.
     */
    class DataAdapter extends RecyclerView.Adapter<BaseDataBindingViewHolder> {

        private Context context;
        private List<ClassBean> list;

        public DataAdapter(Context context, List<ClassBean> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public BaseDataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) { // 创建 ViewHolder 的方法

            // Any view type other than VIEW_TYPE_NORMAL, including unknown ones, gets the no-data
            // layout.
            switch (viewType) {

                case VIEW_TYPE_NORMAL:
                    // All three card holders inflate the same item_class_card layout and differ
                    // only in the click handlers they attach.
                    switch (mFragmentType) {
                        case FRAGMENT_TYPE_WAITING_FOR_CLASS:
                            return new WaitingForClassViewHolder(DataBindingUtil
                                    .inflate(LayoutInflater.from(context), R.layout.item_class_card, viewGroup, false));

                        case FRAGMENT_TYPE_WAITING_FOR_BOOKING:
                            return new WaitingForBookingViewHolder(DataBindingUtil
                                    .inflate(LayoutInflater.from(context), R.layout.item_class_card, viewGroup, false));


                        case FRAGMENT_TYPE_FINISH_CLASS:
                            return new FinishViewHolder(DataBindingUtil
                                    .inflate(LayoutInflater.from(context), R.layout.item_class_card, viewGroup, false));
                        default:
                            return new WaitingForClassViewHolder(DataBindingUtil
                                    .inflate(LayoutInflater.from(context), R.layout.item_class_card, viewGroup, false));
                    }


                case VIEW_TYPE_NO_DATA:
                    return new NoDataViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_class_no_data, viewGroup, false));

                default:
                    return new NoDataViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_class_no_data, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseDataBindingViewHolder viewHolder, int i) { // 绑定 ViewHolder

            viewHolder.onBind(list.get(i));
        }

        @Override
        public int getItemCount() { // 获取数据的数量

            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The bean's own viewType decides the row type, so the placeholder bean and real beans
            // are never recycled into each other's holders.
            return list.get(position).viewType;
        }
    }

    /**
     * Common binding for every card row: loads the teacher avatar and hands the bean to the
     * data-binding layout. Subclasses call this first and then add their own listeners.
     */
    class ViewHolder extends BaseDataBindingViewHolder<ClassBean, ItemClassCardBinding> {

        public ViewHolder(@NonNull ItemClassCardBinding binding) {
            super(binding);
        }

        @Override
        public void onBind(ClassBean bean) {
            ImageLoaderUtils.loadImage(binding.ivTeacherAvatar, bean.getTeacher().getAvatar(), true);

            binding.setBean(bean);
            // Applies the binding at once so the row shows the new bean before RecyclerView
            // measures it.
            binding.executePendingBindings();
        }
    }

    class NoDataViewHolder extends BaseDataBindingViewHolder<ClassBean, ItemClassNoDataBinding> {

        public NoDataViewHolder(@NonNull ItemClassNoDataBinding binding) {
            super(binding);
        }

        @Override
        public void onBind(ClassBean bean) {

            // Sizes the placeholder to fill the space between the list's top edge and the bottom
            // navigation. For example, a 1920 px screen, a list top at 400 px and a 150 px
            // navigation bar give 1370 px. Once non-zero, the cached value is reused on later
            // binds.
            int[] location = new int[2];
            mBinding.recyclerView.getLocationOnScreen(location);
            if (mNoDataViewHeight == 0) {
                mNoDataViewHeight = Utils.getScreenMetrics(mContext).heightPixels - location[1]
                        - getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height);
            }
            // Changes the existing layout params in place; they exist because the row was inflated
            // with its parent.
            binding.getRoot().getLayoutParams().height = mNoDataViewHeight;
        }
    }

    /**
     * Finished-class card: attaches evaluate, courseware, comment and playback actions, logs a
     * stat event for each, and draws the teacher score as stars.
     */
    class FinishViewHolder extends ViewHolder {

        public FinishViewHolder(@NonNull ItemClassCardBinding binding) {
            super(binding);
        }

        @Override
        public void onBind(ClassBean bean) {
            super.onBind(bean);
            // Listeners are set on every bind because holders are recycled and each lambda must
            // capture the bean now shown.
            binding.llCommentTeacher.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_finish_evaluateteacher_click")
                        .eventType(EventType.GENERAL).build());
                EvaluationTeacherActivity.startThisActivity(getOuterFragment().getActivity(), bean
                                .getTeacher().getId(), bean.getTrainId(), bean.getCampId());
            });
            binding.tvFinishCourseWare.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_finish_courseware_click")
                        .eventType(EventType.GENERAL).build());
                // Courseware and playback go through the parent as a Uri, while evaluate and
                // comment start activities directly.
                if (getOuterFragment().mOnChildFragmentAction != null) {
                    getOuterFragment().mOnChildFragmentAction.onAction(getOuterFragment().buildCourseWareUri(bean));
                }
            });
            binding.tvFinishCourseComment.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_finish_comment_click")
                        .eventType(EventType.GENERAL).build());
                TeacherCommentActivity.startThisActivity(getOuterFragment().getActivity(), String
                        .valueOf(bean.getClassId()), bean.getCampId(), bean.getTrainId(), bean.getTeacher()
                        .getId());
            });
            binding.tvFinishCourseVideo.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_finish_video_click")
                        .eventType(EventType.GENERAL).build());
                if (getOuterFragment().mOnChildFragmentAction != null) {
                    getOuterFragment().mOnChildFragmentAction.onAction(getOuterFragment().buildPlaybackUri(bean));
                }
            });
            double score = bean.getScore();
            // A score of 0 skips both the star drawing and the click that opens the evaluation
            // result.
            if (score != 0) {
                binding.llStar.setOnClickListener(v -> {
                    TeacherEvaluationResultActivity.startThisActivity(getOuterFragment().mContext, bean
                            .getTeacher().getId(), bean.getTrainId(), bean.getCampId());
                });
                // Clears stars left from an earlier bind of this recycled row before adding new
                // ones.
                binding.llStar.removeAllViews();
                // Lit stars first, then dark ones up to five. For example, a score of 3 gives 3
                // lit and 2 dark, and 4.5 gives 5 lit.
                for (int i = 0; i < score; i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.library_icon_03_lightstar);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(19), Utils.dp2px(19)));
                    binding.llStar.addView(iv);
                }
                // A fractional score rounds up in both loops: 3.2 gives 4 lit stars (i from 0 to
                // 3) and 5 - 4 = 1 dark star.
                for (int i = 0; i < 5 - Math.ceil(score); i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.library_icon_03_darktstar);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(Utils.dp2px(19), Utils.dp2px(19)));
                    binding.llStar.addView(iv);
                }
            }
        }

        /**
         * Lets the listeners reach the fragment's private builders and fields.
         */
        private ClassCardFragment getOuterFragment() {
            return ClassCardFragment.this;
        }
    }

    /**
     * Waiting-for-booking card: its booking button logs a stat event and sends a first-booking Uri
     * to the parent.
     */
    class WaitingForBookingViewHolder extends ViewHolder {
        public WaitingForBookingViewHolder(@NonNull ItemClassCardBinding binding) {
            super(binding);
        }

        @Override
        public void onBind(ClassBean bean) {
            super.onBind(bean);
            binding.tvBooking.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_noappointment_appointment_click")
                        .eventType(EventType.GENERAL).build());
                if (getOuterFragment().mOnChildFragmentAction != null) {
                    getOuterFragment().mOnChildFragmentAction.onAction(getOuterFragment().buildFirstBookingUri(bean));
                }
            });
        }

        private ClassCardFragment getOuterFragment() {
            return ClassCardFragment.this;
        }
    }

    class WaitingForClassViewHolder extends ViewHolder {

        public WaitingForClassViewHolder(@NonNull ItemClassCardBinding binding) {
            super(binding);
        }

        @Override
        public void onBind(ClassBean bean) {
            super.onBind(bean);

            // The action depends on the label the button currently shows, compared against three
            // string resources. If none matches, uri stays null and null is what the parent
            // receives.
            binding.llReBooking.setOnClickListener(v -> {
                String buttonText = binding.tvReBooking.getText().toString();

                Uri uri = null;
                if (buttonText.equals(getOuterFragment().getString(R.string.str_re_booking))) {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_waitforclass_modify_click")
                            .eventType(EventType.GENERAL).build());
                    uri = getOuterFragment().buildReBookingUri(bean);
                } else if (buttonText.equals(getOuterFragment().getString(R.string.str_booking_locked))) {
                    // The locked and enter-class Uris are built inline, and only enter-class
                    // carries a classId; the locked case logs no stat event.
                    uri = new Uri.Builder()
                            .appendQueryParameter("action", "action_booking_locked")
                            .build();
                } else if (buttonText.equals(getOuterFragment().getString(R.string.str_enter_class))) {
                    KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_waitforclass_enterclassroom_click")
                            .eventType(EventType.GENERAL).build());
                    uri = new Uri.Builder()
                            .appendQueryParameter("action", "action_enter_class")
                            .appendQueryParameter("classId", bean.getClassId())
                            .build();
                }

                if (getOuterFragment().mOnChildFragmentAction != null) {
                    getOuterFragment().mOnChildFragmentAction.onAction(uri);
                }
            });

            binding.tvWaitCourseWare.setOnClickListener(v -> {
                KsoStatic.onEvent(EventParcel.newBuilder().eventName("course_waitforclass_courseware_click")
                        .eventType(EventType.GENERAL).build());
                if (getOuterFragment().mOnChildFragmentAction != null) {
                    getOuterFragment().mOnChildFragmentAction.onAction(getOuterFragment().buildCourseWareUri(bean));
                }
            });
        }

        private ClassCardFragment getOuterFragment() {
            return ClassCardFragment.this;
        }
    }

    /**
     * Each builder makes a Uri of query parameters only, with action naming the request and the
     * rest as its arguments, for the parent's onAction.
     */
    private Uri buildCourseWareUri(ClassBean bean) {
        return new Uri.Builder()
                .appendQueryParameter("action", "action_course_ware")
                .appendQueryParameter("campID", bean.getCampId())
                .appendQueryParameter("trainId", bean.getTrainId())
                .build();
    }

    /**
     * Numeric times are turned into strings by concatenation with an empty string before being
     * added as parameters.
     */
    private Uri buildReBookingUri(ClassBean bean) {
        return new Uri.Builder()
                .appendQueryParameter("action", "action_re_booking")
                .appendQueryParameter("campID", bean.getCampId())
                .appendQueryParameter("trainId", bean.getTrainId())
                .appendQueryParameter("sysTime", "" + bean.getSysTime())
                .appendQueryParameter("startTime", "" + bean.getPtStart())
                .build();
    }

    private Uri buildFirstBookingUri(ClassBean bean) {
        return new Uri.Builder()
                .appendQueryParameter("action", "action_first_booking")
                .appendQueryParameter("campID", bean.getCampId())
                .appendQueryParameter("trainId", bean.getTrainId())
                .build();
    }

    private Uri buildPlaybackUri(ClassBean bean) {
        return new Uri.Builder()
                .appendQueryParameter("action", "action_playback")
                .appendQueryParameter("classId", bean.getClassId())
                .build();
    }

    private void toast(String string) {
        CustomToast.show(mContext, string, CustomToast.TYPE_FAIL);
    }

}
