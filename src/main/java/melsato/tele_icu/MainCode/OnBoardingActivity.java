/*
 * Runs a three-page introduction in a ViewPager whose pages are built from string and drawable
 * resources, with a row of dot indicators and a start button. loadData must fill onBoardItems
 * before the adapter is created, and initDots sizes the dots from the adapter after it is set. The
 * page-change listener recolours the dots. It slides the start button in when the last page is
 * reached from the page before it, and slides it out when moving back from the last page.
 */
package melsato.tele_icu.MainCode;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import melsato.tele_icu.Adapters.OnBoard_Adapter;
import melsato.tele_icu.ModelPatterns.OnBoardItem;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class OnBoardingActivity extends AppCompatActivity {

    public ViewPager pager;
    //Attributes in onBoarding
    public LinearLayout dotsLayout;
    public Button startButton;

    public int pageCount;
    /**
     * Holds the 1-based number of the last selected page, not its index; it is 0 until the first
     * page change.
     */
    public int currentPage = 0;
    private ArrayList<OnBoardItem> onBoardItemArrayLists = new ArrayList<>();
    public ArrayList<OnBoardItem> onBoardItems = new ArrayList<>();
    public OnBoard_Adapter adapter;
    public ImageView[] dots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_on_boarding);
        startButton = (Button) findViewById(R.id.btn_get_started);
        pager = (ViewPager) findViewById(R.id.pager_introduction);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        loadData();

        adapter = new OnBoard_Adapter(OnBoardingActivity.this, onBoardItems);
        pager.setAdapter(adapter);
        // The listener is added after this call, so the initial page does not go through
        // onPageSelected; initDots marks the first dot instead.
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot and then marks the selected one, so the dots must already have
                // been built by initDots.
                for (int i = 0; i < pageCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.non_selected_item_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.selected_item_dot));

                //Show button on exact position
                int count = position + 1;
                // With three pages, moving from position 1 (currentPage 2) to position 2 gives
                // count 3, equal to pageCount, while currentPage 2 equals pageCount minus 1, so
                // the button slides in. Moving back from position 2 (currentPage 3) to position 1
                // gives count 2 and hides it.
                if (count == pageCount && currentPage == (pageCount - 1)) {
                    //show
                    show_animation();
                } else if (count == pageCount - 1 && currentPage == pageCount) {
                    //hide
                    hide_animation();
                }
                currentPage = count;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initDots();
    }

    public final void initDots() {
        // Takes the count from the adapter so there is one dot per page; marking the first dot
        // needs at least one page.
        pageCount = adapter.getCount();
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_selected_item_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Margins are raw pixel values, 6 on each side.
            params.setMargins(6, 0, 6, 0);

            dotsLayout.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_item_dot));
    }

    public void loadData() {
        Integer[] imgArr = new Integer[]{
                R.string.ob_header1, R.string.ob_header2, R.string.ob_header3
        };

        Integer[] descriptArr = new Integer[]{
                R.string.ob_desc1, R.string.ob_desc2, R.string.ob_desc3
        };

        Integer[] headerArr = new Integer[]{
                R.drawable.onboard_page1, R.drawable.onboard_page2, R.drawable.onboard_page3
        };


        // Each page takes its image from headerArr and its title and description strings from
        // imgArr and descriptArr at the same index, so the three arrays must be the same length.
        for (int i = 0; i < headerArr.length; i++) {
            OnBoardItem onBoardItem = new OnBoardItem();
            onBoardItem.setImageID(headerArr[i]);
            onBoardItem.setTitle(getResources().getString(imgArr[i]));
            onBoardItem.setDescription(getResources().getString(descriptArr[i]));

            onBoardItems.add(onBoardItem);
        }
    }

    public void hide_animation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down_anim);

        startButton.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                startButton.clearAnimation();
                // The button leaves the layout only when the slide-down finishes, so it stays
                // visible during the animation.
                startButton.setVisibility(View.GONE);
            }
        });
    }

    public void show_animation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up_anim);

        startButton.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                // The button is made visible as the slide-up begins so the animation can be seen.
                startButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                startButton.clearAnimation();
            }
        });
    }

}
