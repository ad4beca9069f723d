/*
 * Shows one page of the questionnaire: the page index from the arguments picks a title pair and an
 * option list (0 identity, 1 target, 2 level), listed in a RecyclerView. Tapping a row clears
 * every row on that page, sends an ACTION_SELECTED Uri to the host through the listener and marks
 * the tapped row. On the last page a tap also reveals the finish control, whose click sends
 * ACTION_FINISH. The hosting context must implement OnFragmentInteractionListener or onAttach
 * throws; the listener is held only between attach and detach.
 */
package com.velberia.areyouokspeak.identity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velberia.areyouokspeak.BaseFragment;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.bean.BaseBean;
import com.velberia.areyouokspeak.databinding.FragmentIdentityBinding;
import com.velberia.areyouokspeak.databinding.ItemIdentityBinding;
import com.velberia.areyouokspeak.viewholder.BaseDataBindingViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 身份选择界面的页面
 * Use the {@link IdentityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IdentityFragment extends BaseFragment
{
    private static final String ARG_PAGE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private FragmentIdentityBinding mBinding;

    /**
     * Used as an index into mTitleList and mList, so only 0 to 2 work; any other value throws in
     * onViewCreated.
     */
    private int mPage;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Option labels for page 0, shown in list order.
     */
    private List<String> mIdentityOptions = Arrays.asList("中学生", "大学生", "研究生", "留学生", "上班族", "其他");

    private List<String> mTargetOptions = Arrays.asList("CET4/CET6口语考试等", "雅思/托福/GRE等", "职场英语", "出国旅行", "兴趣爱好", "其他");

    private List<String> mLevelOptions = Arrays.asList("口语零基础", "不太有自信开口去说", "勉强能用英语交流", "基本能用英语流利交流", "能无障碍英语交流");

    /**
     * One bean list per page, in page order; each fragment builds all three but shows only
     * mList.get(mPage).
     */
    private List<List<IdentityBean>> mList = new ArrayList<>();

    private List<Pair<String, String>> mTitleList = new ArrayList<>();

    public IdentityFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param page   Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IdentityFragment.
     */
    public static IdentityFragment newInstance(int page, String param2)
    {
        // page picks the content; param2 is stored in arguments and read back into mParam2.
        IdentityFragment fragment = new IdentityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments mPage stays 0, so the fragment shows the first page.
        if (getArguments() != null)
        {
            mPage = getArguments().getInt(ARG_PAGE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Added in page order so mTitleList.get(mPage) gives the heading pair for that page.
        Pair<String, String> pair0 = new Pair<>("选择您的身份", "系统将适配更适合您练习的内容");
        Pair<String, String> pair1 = new Pair<>("选择学习目的", "系统将适配更适合您练习的内容");
        Pair<String, String> pair2 = new Pair<>("选择口语水平", "用下面简单描述文字来评价自己");
        mTitleList.add(pair0);
        mTitleList.add(pair1);
        mTitleList.add(pair2);
        mList.add(buildBean(mIdentityOptions));
        mList.add(buildBean(mTargetOptions));
        mList.add(buildBean(mLevelOptions));
    }

    /**
     * Wraps each label in a bean with its position as id, e.g. the third label gets id 2; indexOf
     * returns the first match, so this equals the position only while labels are distinct.
     */
    private List<IdentityBean> buildBean(List<String> inList)
    {
        List<IdentityBean> beanList = new ArrayList<>();
        for(String s : inList)
        {
            IdentityBean identityBean = new IdentityBean();
            identityBean.id = inList.indexOf(s);
            identityBean.name = s;
            beanList.add(identityBean);
        }
        return beanList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_identity, container, false);
        return mBinding.getRoot();
    }

    /**
     * Forwards the Uri only while attached; after onDetach the event is dropped.
     */
    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Fails at attach time rather than when the first event is sent.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // The page label is 1-based: mPage 0 shows "1".
        mBinding.setPage((mPage + 1) + "");

        Pair<String, String> pair = mTitleList.get(mPage);
        mBinding.tvFirst.setText(pair.first);
        mBinding.tvSecond.setText(pair.second);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares the bean list from mList, so the row click handler and the list see
        // the same isSelected flags.
        mBinding.recyclerView.setAdapter(new DataAdapter(mContext, mList.get(mPage)));

        // setIsShowFinish is called only from row taps on page 2, so finish is reached after a
        // level is chosen.
        mBinding.llFinish.setOnClickListener(v -> {
            Uri uri = new Uri.Builder()
                    .appendQueryParameter("page", mPage + "")
                    .appendQueryParameter("action", IdentityActivity.ACTION_FINISH)
                    .build();
            onButtonPressed(uri);
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Binds one page's beans to item rows; holds the list passed in, not a copy.
     */
    class DataAdapter extends RecyclerView.Adapter<ViewHolder>
    {
        Context context;
        List<IdentityBean> list;

        public DataAdapter(Context context, List<IdentityBean> list)
        {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
        {
            return new ViewHolder(DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.item_identity, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i)
        {
            viewHolder.onBind(list.get(i));
        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }
    }

    class ViewHolder extends BaseDataBindingViewHolder<IdentityBean, ItemIdentityBinding>
    {

        public ViewHolder(@NonNull ItemIdentityBinding binding)
        {
            super(binding);
        }

        @Override
        public void onBind(IdentityBean bean)
        {
            binding.setBean(bean);
            // A new listener is set on each bind, so a recycled row always reports the bean it
            // currently shows.
            binding.getRoot().setOnClickListener(v -> {
                // Clearing every bean on this page first keeps at most one row selected.
                for (IdentityBean b : mList.get(mPage))
                {
                    b.isSelected.set(false);
                }
                Uri uri = new Uri.Builder()
                        .appendQueryParameter("page", mPage + "")
                        .appendQueryParameter("selected", bean.name)
                        .appendQueryParameter("action", IdentityActivity.ACTION_SELECTED)
                        .build();
                if (mPage == 2)
                {
                    mBinding.setIsShowFinish(true);
                }
                // The host is notified before the tapped bean is marked, and the host schedules
                // its page move 500 ms later, so the highlight is set before the pager advances.
                onButtonPressed(uri);
                bean.isSelected.set(true);
            });
        }
    }

    public static class IdentityBean extends BaseBean
    {
        public int id = 0;
        public String name = "";
        /**
         * Observable so the row layout can update when the flag changes without rebinding.
         */
        public ObservableBoolean isSelected = new ObservableBoolean(false);
    }
}
