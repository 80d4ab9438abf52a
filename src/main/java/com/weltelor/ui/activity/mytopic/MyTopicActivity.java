/*
 * Hosts three tabbed fragments in one container and switches among them when the user taps one of
 * three segment buttons; a back image finishes the activity. Tab selection runs through
 * ChooseItem, which repaints the buttons and then calls setChioceItem. setChioceItem hides every
 * existing fragment and shows or lazily adds the chosen one in a single transaction. Each fragment
 * is added with a fixed tag, and onCreate looks those tags up after a recreate so the fields point
 * at the fragments the manager restored. The create tab is selected on every creation.
 */
package com.weltelor.ui.activity.mytopic;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.base.BaseFragmentActivity;
import com.weltelor.utils.ValidityUtils;

public class MyTopicActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout mLinearLayoutCreate, mLinearLayoutSpeak, mLinearLayoutMy;
    private TextView mTextViewCreate, mTextViewSpeak, mTextViewMy;
    private ImageView mImageViewBack;
    private FragmentManager fragmentManager;
    /**
     * Null until its tab is first shown or restored by tag in onCreate; setChioceItem uses null to
     * decide between adding a new fragment and showing the existing one.
     */
    private MyTopicCreateFragment myTopicCreateFragment;
    private MyTopicSpeakFragment myTopicSpeakFragment;
    private MyTopicMyFragment myTopicMyFragment;
    /**
     * Tab indexes shared by ChooseItem and setChioceItem; ChooseItem passes the literals 0, 1 and
     * 2 to setChioceItem, so these values must stay equal to them.
     */
    private final int CREATE = 0;
    private final int SPEAK = 1;
    private final int MY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        ValidityUtils.initSystemBar(this);
        InitView();
        // Must be set before ChooseItem runs, because setChioceItem begins its transaction on this
        // manager.
        fragmentManager = getSupportFragmentManager();
        // On a fresh start the fragment fields stay null. After recreation the manager already
        // holds the fragments under these tags, and without this lookup setChioceItem would add a
        // second copy of each.
        if (savedInstanceState != null) {
            myTopicCreateFragment = (MyTopicCreateFragment) fragmentManager.findFragmentByTag("create");
            myTopicSpeakFragment = (MyTopicSpeakFragment) fragmentManager.findFragmentByTag("speak");
            myTopicMyFragment = (MyTopicMyFragment) fragmentManager.findFragmentByTag("my");
        }
        // Selects the create tab on every creation, including after a recreate.
        ChooseItem(CREATE);
        RegisterListener();

    }


    private void RegisterListener() {
        mLinearLayoutCreate.setOnClickListener(MyTopicActivity.this);
        mLinearLayoutSpeak.setOnClickListener(MyTopicActivity.this);
        mLinearLayoutMy.setOnClickListener(MyTopicActivity.this);
        mImageViewBack.setOnClickListener(MyTopicActivity.this);
    }

    private void InitView() {
        mLinearLayoutCreate = (LinearLayout) findViewById(R.id.activity_my_topic_create_lin);
        mTextViewCreate = (TextView) findViewById(R.id.activity_my_topic_create_tv);

        mLinearLayoutSpeak = (LinearLayout) findViewById(R.id.activity_my_topic_speak_lin);
        mTextViewSpeak = (TextView) findViewById(R.id.activity_my_topic_speak_tv);

        mLinearLayoutMy = (LinearLayout) findViewById(R.id.activity_my_topic_my_lin);
        mTextViewMy = (TextView) findViewById(R.id.activity_my_topic_my_tv);

        mImageViewBack = (ImageView) findViewById(R.id.activity_my_topic_back);

    }

    /**
     * Resets all three segments to their unselected left, middle and right shapes and text color,
     * so the selection code only needs to paint the chosen segment.
     */
    private void clearBackgroud() {
        mLinearLayoutCreate.setBackgroundResource(R.drawable.bg_left_bian_gray);
        mLinearLayoutSpeak.setBackgroundResource(R.drawable.bg_zero_round_bian_gray);
        mLinearLayoutMy.setBackgroundResource(R.drawable.bg_right_bian_gray);

        mTextViewCreate.setTextColor(getResources().getColor(R.color.coach_details_pressed));
        mTextViewSpeak.setTextColor(getResources().getColor(R.color.coach_details_pressed));
        mTextViewMy.setTextColor(getResources().getColor(R.color.coach_details_pressed));


    }

    /**
     * 显示所选选项对应的fragment
     */
    public void setChioceItem(int index) {
        // Hiding all known fragments first and then adding or showing one keeps exactly one
        // visible. Fragments are never removed, so each keeps its state when its tab is left. An
        // index outside 0..2 commits a transaction that only hides.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case CREATE:
                if (myTopicCreateFragment == null) {
                    myTopicCreateFragment = new MyTopicCreateFragment();
                    transaction.add(R.id.activity_my_topic_fragment, myTopicCreateFragment, "create");
                } else {
                    transaction.show(myTopicCreateFragment);
                }
                break;
            case SPEAK:
                if (myTopicSpeakFragment == null) {
                    myTopicSpeakFragment = new MyTopicSpeakFragment();
                    transaction.add(R.id.activity_my_topic_fragment, myTopicSpeakFragment, "speak");
                } else {
                    transaction.show(myTopicSpeakFragment);
                }
                break;
            case MY:
                if (myTopicMyFragment == null) {
                    myTopicMyFragment = new MyTopicMyFragment();
                    transaction.add(R.id.activity_my_topic_fragment, myTopicMyFragment, "my");
                } else {
                    transaction.show(myTopicMyFragment);
                }
                break;

            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏fragment的方法
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (myTopicCreateFragment != null) {
            transaction.hide(myTopicCreateFragment);
        }
        if (myTopicSpeakFragment != null) {
            transaction.hide(myTopicSpeakFragment);
        }
        if (myTopicMyFragment != null) {
            transaction.hide(myTopicMyFragment);
        }
    }

    public void ChooseItem(int item) {
        clearBackgroud();
        switch (item) {
            case CREATE:
                mLinearLayoutCreate.setBackgroundResource(R.drawable.bg_left_round_button);
                mTextViewCreate.setTextColor(getResources().getColor(R.color.white));
                setChioceItem(0);
                break;
            case SPEAK:
                // The middle segment is marked with a plain color instead of a drawable;
                // clearBackgroud restores its drawable on the next change.
                mLinearLayoutSpeak.setBackgroundColor(getResources().getColor(R.color.button_violet));
                mTextViewSpeak.setTextColor(getResources().getColor(R.color.white));
                setChioceItem(1);
                break;
            case MY:
                mLinearLayoutMy.setBackgroundResource(R.drawable.bg_right_round_button);
                mTextViewMy.setTextColor(getResources().getColor(R.color.white));
                setChioceItem(2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The back case also clears the highlight before finishing; for tab taps ChooseItem clears
        // it again before painting the chosen segment.
        clearBackgroud();
        switch (view.getId()) {

            case R.id.activity_my_topic_back:
                finish();
                break;
            case R.id.activity_my_topic_create_lin:
                ChooseItem(CREATE);
                break;
            case R.id.activity_my_topic_speak_lin:
                ChooseItem(SPEAK);
                break;
            case R.id.activity_my_topic_my_lin:
                ChooseItem(MY);
                break;

            default:
                break;
        }

    }

    @Override
    public void contentView() {

    }

}
