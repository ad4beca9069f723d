/*
 * Runs a three-step questionnaire in a ViewPager whose pages are IdentityFragment instances, which
 * report taps back through onFragmentInteraction as a Uri carrying "action" and "selected" query
 * parameters. A selection is stored in the field that matches the pager's current page (0
 * identity, 1 target, 2 level), and the pager then moves forward after a short delay unless it is
 * on the last page. The finish action opens MainActivity, posts the three answers as JSON, saves a
 * flag in shared preferences and closes this screen. A back text view steps back one page and is
 * shown only past the first page.
 */
package com.velberia.areyouokspeak.identity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velberia.areyouokspeak.BaseActivity;
import com.velberia.areyouokspeak.MainActivity;
import com.velberia.areyouokspeak.R;
import com.velberia.areyouokspeak.databinding.ActivityIdentityBinding;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.PowerThreadPool;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityActivity extends BaseActivity implements IdentityFragment.OnFragmentInteractionListener
{
    private ActivityIdentityBinding mBinding;

    public static final String ACTION_SELECTED = "action_selected";
    public static final String ACTION_FINISH = "action_finish";
    public static final String ACTION_BACK = "action_back";

    /**
     * Built once in onCreate and read by DataAdapter, so its size is the page count.
     */
    private List<IdentityFragment> mFragments = new ArrayList<>();

    /**
     * Empty until the matching page reports a selection; uploadData sends whatever these hold at
     * finish time.
     */
    public String mIdentity = "";
    public String mTarget = "";
    public String mLevel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_identity);
        // The pager starts on page 0, so back starts hidden; the page listener keeps it in sync
        // afterwards.
        mBinding.tvBack.setVisibility(View.GONE);
        for (int i = 0; i < 3; i++)
        {
            // The index i becomes the fragment's page, which picks its title and option list.
            mFragments.add(IdentityFragment.newInstance(i, ""));
        }
        // With three pages, a limit of 3 keeps every page's fragment attached, so each list's
        // highlighted row survives swiping.
        mBinding.viewPager.setOffscreenPageLimit(3);
        mBinding.viewPager.setAdapter(new DataAdapter(getSupportFragmentManager()));
        mBinding.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                if (position > 0)
                {
                    mBinding.tvBack.setVisibility(View.VISIBLE);
                }
                else
                {
                    mBinding.tvBack.setVisibility(View.GONE);
                }
            }
        });
        mBinding.tvBack.setOnClickListener(v -> {
            // Page 0 has nowhere to go back to, so the click does nothing there.
            int currentItem = mBinding.viewPager.getCurrentItem();
            if (currentItem > 0)
            {
                mBinding.viewPager.setCurrentItem(currentItem - 1);
            }
        });
    }

    public static void startActivity(Context context)
    {
        Intent intent = new Intent(context, IdentityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the prebuilt fragments by position instead of creating new ones.
     */
    class DataAdapter extends FragmentStatePagerAdapter
    {

        public DataAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i)
        {
            return mFragments.get(i);
        }

        @Override
        public int getCount()
        {
            return mFragments.size();
        }
    }

    private void uploadData()
    {
        // Starts from the common request parameters and adds the three answers; if a put fails the
        // trace is printed and the request is still sent with the fields that did go in.
        JSONObject jsonObject = new JSONObject(Utils.getCommonParams());
        try
        {
            jsonObject.put("identity", mIdentity);
            jsonObject.put("target", mTarget);
            jsonObject.put("level", mLevel);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Sent asynchronously; both callbacks ignore the outcome, so finishing does not wait on or
        // react to the upload.
        OkHttpUtils.postString()
                .url(Utils.appendCommonParams("http://service.example/weixin/user/info/collector"))
                .headers(Utils.getRequestHeaders())
                .content(jsonObject.toString())
                .build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int i)
            {

            }

            @Override
            public void onResponse(String s)
            {

            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri)
    {
        if (ACTION_SELECTED.equals(uri.getQueryParameter("action")))
        {
            int page = mBinding.viewPager.getCurrentItem();
            // The field to fill is chosen by the pager's current item, not by the "page" parameter
            // in the Uri.
            switch (page)
            {
                case 0:
                    mIdentity = uri.getQueryParameter("selected");
                    break;
                case 1:
                    mTarget = uri.getQueryParameter("selected");
                    break;
                case 2:
                    mLevel = uri.getQueryParameter("selected");
                    break;
            }
            // The lambda needs an effectively final holder, so the page lives in an AtomicInteger
            // and is bumped inside it. Example: on page 1, 1 < 2, so after 500 ms the pager moves
            // to page 2; on page 2 nothing moves.
            AtomicInteger currentItem = new AtomicInteger(page);
            if (currentItem.get() < mFragments.size() - 1)
            {
                PowerThreadPool.mainThreadDelay(() -> {
                    mBinding.viewPager.setCurrentItem(currentItem.incrementAndGet());
                }, 500L);
            }
        }
        else if (ACTION_FINISH.equals(uri.getQueryParameter("action")))
        {
            // MainActivity is started before the upload and the saved flag, and finish() last
            // removes this screen from the back stack.
            startActivity(new Intent(mContext, MainActivity.class));
            uploadData();
            SharedPreferencesUtil.saveString(mContext, Const.KEY_IDENTITY_CHOOSE, "true");
            finish();
        }
    }
}
