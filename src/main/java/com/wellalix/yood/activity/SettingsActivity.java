/*
 * Lets the user pick the search sort order and radius, writing each change straight into the
 * shared SearchSettings. initSortAndRadius wires the radio buttons and seek bar to their listeners
 * and sets them from the stored values. The listeners update the settings, then call
 * initSortAndRadius or updateRadiusViews to bring the views back in line. The seek bar runs from 0
 * to 300 and snaps to four stops, each tied to a label that stays scaled up while its radius is
 * selected.
 */
package com.wellalix.yood.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.wellalix.yood.R;
import com.wellalix.yood.SearchSettings;
import com.wellalix.yood.SortOrder;

public class SettingsActivity extends ActionBarActivity {
    /**
     * Read and written by both listeners.
     */
    SearchSettings preferences;
    private Animation normalAnimation;
    private Animation enlargeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        setTitle(getString(R.string.action_settings));

        preferences = SearchSettings.getInstance(this);
        // Grows a label by 20 percent about its centre in 100 ms and keeps that size after
        // finishing.
        this.enlargeAnimation = new ScaleAnimation(1,
                                    1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF,
                                    .5f, Animation.RELATIVE_TO_SELF, .5f);

        this.enlargeAnimation.setDuration(100);
        this.enlargeAnimation.setRepeatCount(0);
        this.enlargeAnimation.setFillEnabled(true);
        this.enlargeAnimation.setFillAfter(true);

        // Identity scale with zero duration, used to drop a label back to normal size.
        this.normalAnimation = new ScaleAnimation(1,
                                    1, 1, 1, Animation.RELATIVE_TO_SELF,
                                    .5f, Animation.RELATIVE_TO_SELF, .5f);
        this.normalAnimation.setDuration(0);
        this.normalAnimation.setRepeatCount(0);
        this.normalAnimation.setFillEnabled(true);
        this.normalAnimation.setFillAfter(true);

        getSupportActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.color.yood_setting_header));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.yood_action_bar);

        TextView versionTextView = (TextView)findViewById(R.id.version_label);
        // Fixed version text, not read from the package.
        versionTextView.setText("1.00");

        TextView actionBarTitle = (TextView)findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getTitle());

        // Must run after setContentView, since it looks up views.
        initSortAndRadius();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the Flurry session that onEndSession in onStop closes.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a leave-to-bottom exit instead of the default transition.
        overridePendingTransition(R.anim.no_transition, R.anim.leave_to_bottom);
    }

    final private CompoundButton.OnCheckedChangeListener sortListener =

        new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.getId() == R.id.radioSortByRating) {
                // Unchecking events are ignored; only the newly checked button sets the order.
                if (buttonView.isChecked()) {
                    preferences.setSortOrder(SortOrder.Best);
                }
            } else if (buttonView.getId() == R.id.radioSortByDistance) {
                if (buttonView.isChecked()) {
                    preferences.setSortOrder(SortOrder.Nearest);
                }
            }
            // Re-applies the stored order to both buttons so exactly one shows as checked.
            initSortAndRadius();

        }
    };

    private final SeekBar.OnSeekBarChangeListener radiusListener =
        new SeekBar.OnSeekBarChangeListener(){

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Programmatic setProgress calls from updateRadiusViews pass false here, so snapping
            // the bar does not write the radius again.
            if (fromUser) {
                // Progress maps to the radius of its nearest stop: 0-49 gives 0.5, 50-149 gives 1,
                // 150-249 gives 5 and 250-300 gives 10. For example, 180 stores 5.
                if (progress < 50) {
                    preferences.setRadius(0.5f);
                } else if (progress < 150) {
                    preferences.setRadius(1);
                } else if (progress < 250) {
                    preferences.setRadius(5);
                } else {
                    preferences.setRadius(10);
                }
                // With a null seek bar the labels update while dragging, but the thumb isn't moved
                // under the finger.
                updateRadiusViews(null);
            }

        }

        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        public void onStopTrackingTouch(SeekBar seekBar) {

            // On release the thumb snaps to its stop, so 180 becomes 200.
            updateRadiusViews(seekBar);
        }
    };

    final void initSortAndRadius() {

        final RadioButton rdoSortByRating = (RadioButton) findViewById(R.id.radioSortByRating);
        final RadioButton rdoSortByDistance = (RadioButton) findViewById(R.id.radioSortByDistance);
        rdoSortByRating.setOnCheckedChangeListener(sortListener);
        rdoSortByDistance.setOnCheckedChangeListener(sortListener);
        if (preferences.getSortOrder() == SortOrder.Best) {
            rdoSortByRating.setChecked(true);
            rdoSortByDistance.setChecked(false);
        } else if (preferences.getSortOrder() == SortOrder.Nearest) {
            rdoSortByRating.setChecked(false);
            rdoSortByDistance.setChecked(true);
        }

        final SeekBar seekBarSearchRadius = (SeekBar)findViewById(R.id.seekBarSearchRadius);
        seekBarSearchRadius.setOnSeekBarChangeListener(radiusListener);
        // The stops at 0, 100, 200 and 300 sit between the thresholds used in onProgressChanged.
        seekBarSearchRadius.setMax(300);
        updateRadiusViews(seekBarSearchRadius);
    }

    /**
     * Highlights the label for the stored radius and resets the other three; with a non-null bar
     * it also moves the thumb to that radius's stop. The ranges are checked in order, so a radius
     * of 3 falls into the 5 branch (its label and stop 200), and a radius above 10 matches no
     * branch and changes nothing.
     */
    private void updateRadiusViews(SeekBar seekBar) {

        TextView textHalfMile = (TextView)findViewById(R.id.textHalfMile);
        TextView textOneMile = (TextView)findViewById(R.id.textOneMile);
        TextView textFiveMiles = (TextView)findViewById(R.id.textFiveMiles);
        TextView text10Miles = (TextView)findViewById(R.id.text10Miles);

        if (preferences.getRadius() <= 0.5) {
            highlightLabel(textHalfMile);
            textOneMile.startAnimation(normalAnimation);
            textFiveMiles.startAnimation(normalAnimation);
            text10Miles.startAnimation(normalAnimation);
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
        } else if (preferences.getRadius() <= 1) {
            textHalfMile.startAnimation(normalAnimation);
            highlightLabel(textOneMile);
            textFiveMiles.startAnimation(normalAnimation);
            text10Miles.startAnimation(normalAnimation);
            if (seekBar != null) {
                seekBar.setProgress(100);
            }
        } else if (preferences.getRadius() <= 5) {
            textHalfMile.startAnimation(normalAnimation);
            textOneMile.startAnimation(normalAnimation);
            highlightLabel(textFiveMiles);
            text10Miles.startAnimation(normalAnimation);
            if (seekBar != null) {
                seekBar.setProgress(200);
            }
        } else if (preferences.getRadius() <= 10) {
            textHalfMile.startAnimation(normalAnimation);
            textOneMile.startAnimation(normalAnimation);
            textFiveMiles.startAnimation(normalAnimation);
            highlightLabel(text10Miles);
            if (seekBar != null) {
                seekBar.setProgress(300);
            }
        }

    }

    /**
     * Starts the enlarge animation only when the label has no animation or is at normal size, so
     * an already enlarged label isn't restarted on every refresh.
     */
    private void highlightLabel(TextView textView) {

        if ((textView.getAnimation() == null) && (textView.getAnimation() != enlargeAnimation)) {
            textView.startAnimation(enlargeAnimation);
        } else if (textView.getAnimation() == normalAnimation) {
            textView.startAnimation(enlargeAnimation);
        }
    }
}
