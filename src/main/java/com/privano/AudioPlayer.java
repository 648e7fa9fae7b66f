/*
 * Plays one recording, named by the "file_path" and "_id" intent extras, inside a PIN-locked
 * activity, and shows its name, size, recording date and contact initials. Playback is controlled
 * only through the default EventBus. Buttons and the seek bar post LocalEventFromMainActivity
 * events (StartPlayback, PausePlayback, ResetPlayback, SeekTo), and
 * LocalEventFromMediaPlayerHolder events (PlaybackDuration, PlaybackPosition, PlaybackCompleted)
 * come back to move the seek bar and time labels. Current_Seekbar_Position and Max_Play_Duration
 * hold milliseconds and are shared by the seek buttons, the seek bar listener and those handlers.
 * isAudioPlay tracks the play/pause icon. onCreate binds the views, registers, loads the file and
 * then starts playback, and the popup menu can delete the file and its database row.
 */
package com.privano;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.omadahealth.lollipin.lib.PinCompatActivity;
import com.privano.Other.AudioPlayer.LocalEventFromMainActivity;
import com.privano.Other.AudioPlayer.LocalEventFromMediaPlayerHolder;
import com.privano.Other.AudioPlayer.MediaPlayerHolder;
import com.privano.Other.Constants;
import com.privano.Other.DBHelper;
import com.privano.Other.MyFileUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayer extends PinCompatActivity  {

    public static final String TAG = "AudioPlayer";
     SeekBar mSeekbarAudio;
     DBHelper db;
     AppCompatImageButton mNextButton,mPreviuosButton,mPlayPauseButton,mCloseActivityButton;
     TextView txt_dur_start,txt_dur_end,txt_audio_duration,txt_audio_name,txt_audio_size,txt_audio_recorded_time,txt_sort_name;
     AppCompatImageView mOptionMenuButton;
     /**
      * Max_Play_Duration stays null until the first PlaybackDuration event, and seekForward
      * unboxes it, so it must not run before then.
      */
     Integer Max_Play_Duration,Current_Seekbar_Position=0;
     String Db_id,file_path;
     /**
      * True while the button shows the pause icon. It starts true so that defaultPlaySong begins
      * playback.
      */
     Boolean isAudioPlay=true;
     /**
      * True only while the user drags the thumb, so PlaybackPosition events do not pull it away
      * from the finger.
      */
     private boolean isUserSeeking;
    private MediaPlayerHolder mMediaPlayerHolder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
            // Any leaked SQLite cursor or closeable object is logged and then ends the process,
            // because penaltyDeath follows penaltyLog.
            StrictMode.setVmPolicy(
                    new StrictMode.VmPolicy.Builder()
                            .detectLeakedSqlLiteObjects()
                            .detectLeakedClosableObjects()
                            .penaltyLog()
                            .penaltyDeath()
                            .build());
        setContentView(R.layout.activity_audio_player);

        db = new DBHelper(this);
        file_path = getIntent().getStringExtra("file_path");
        Db_id = getIntent().getStringExtra("_id");



        // Runs after both extras are read, because it uses file_path for the name and size and
        // Db_id for the database row.
        bindViews();

        // Registered before the player is created and loaded, so events posted during loading
        // reach the handlers.
        EventBus.getDefault().register(this);

        mMediaPlayerHolder = new MediaPlayerHolder(this);
        mMediaPlayerHolder.load(getIntent().getStringExtra("file_path"));
        setupSeekbar();



        // Posts StartPlayback after the seek bar listener is in place.
        defaultPlaySong();
    }

    public void defaultPlaySong(){

        if (isAudioPlay) {
            mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button_my));
            play();
        } else {
            mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button_my));
            pause();
        }
    }

    /**
     * Spaces become '@' and the string is split on runs of '@', so only the first two parts
     * count; leading and trailing spaces and '@' are dropped first. "John Smith" gives "JS" and
     * "Alice" gives "A". A single word starting with '+' and the empty string both give "?".
     */
    private String getContactSortForm(@NonNull String name) {
        // Strips leading and trailing runs of spaces and '@', so " @Bob " becomes "Bob".
        name = name.replaceAll("^[ @]+|[ @]+$", "");

        if (name.length() != 0) {

            String firstChar = String.valueOf(name.charAt(0));
            String str = name.replace(" ", "@");
            if (str.contains("@")) {
                // After stripping, any separator run has a non-separator on each side, so ar[0]
                // and ar[1] are both non-empty.
                String ar[] = str.split("@+");
                return String.valueOf(ar[0].charAt(0)) + String.valueOf(ar[1].charAt(0));
            } else {


                // The '+' check applies only to single words. "+123 Bob" takes the other branch
                // and gives "+B".
                if (firstChar.equals("+")) {
                    return "?";
                } else {
                    return firstChar;
                }
            }

        } else {
            return "?";
        }

    }

    private void bindViews() {
        mPlayPauseButton = findViewById(R.id.button_pause);
        mSeekbarAudio = findViewById(R.id.seekbar_audio);
        mPreviuosButton = findViewById(R.id.button_reverse);
        mNextButton = findViewById(R.id.button_next);
        txt_dur_start = findViewById(R.id.audio_player_start_duration);
        txt_dur_end = findViewById(R.id.audio_player_end_duration);
        mOptionMenuButton = findViewById(R.id.audio_player_option_menu);
        mCloseActivityButton = findViewById(R.id.audio_player_close_button);
        txt_audio_name = findViewById(R.id.audio_player_file_name);
        txt_audio_size = findViewById(R.id.audio_player_file_length);
        txt_audio_duration = findViewById(R.id.audio_player_total_duraion);
        txt_audio_recorded_time = findViewById(R.id.textview_556);
        txt_sort_name = findViewById(R.id.first_letter);


        txt_audio_name.setText(MyFileUtil.getFile_Name_Without_Extension(file_path));
        txt_audio_size.setText(getFileLengthInString());

        // The date is read outside the try, so a missing row for Db_id is not covered by the catch
        // below.
        txt_audio_recorded_time.setText(db.getDataById(Db_id).getFullDate());

        try {
            // Concatenating with "" turns a null name into the text "null", which gives "n". The
            // catch sets "?" only when a NullPointerException is thrown.
            txt_sort_name.setText(getContactSortForm("" + db.getDataById(Db_id).getUserName()));
        }catch (NullPointerException e){
            e.printStackTrace();
            txt_sort_name.setText("?");
        }
        // The icon shows the next action, pause while playing and play while paused, and the flag
        // flips after the event is posted.
        mPlayPauseButton.setOnClickListener(v -> {
                if (isAudioPlay) {
                    mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button_my));
                    pause();
                    isAudioPlay = false;
                } else {

                    mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_button_my));
                    play();
                    isAudioPlay = true;
                }

        });

        mNextButton.setOnClickListener(v -> seekForward());
        mPreviuosButton.setOnClickListener(v -> seekBackward());
        mOptionMenuButton.setOnClickListener(this::showPopupMenu);
        mCloseActivityButton.setOnClickListener(v -> finish());

    }

    public String getFileLengthInString(){

        // Takes the byte length (0 for a missing file) and casts it to int before formatting.
        return MyFileUtil.getReadableFileSize((int)new File(file_path).length());
    }

    public void seekForward(){

        // Forward seeks happen only when at least one full step of Next_Forward_Duration_Millis
        // remains before the end. Otherwise the tap does nothing.
        int difference = Max_Play_Duration-Constants.Next_Forward_Duration_Millis;

        if (Current_Seekbar_Position <= difference){

            int newCurr_position = Current_Seekbar_Position + Constants.Next_Forward_Duration_Millis;

            // The label adds Next_Forward_Duration_Sec to the truncated current second, while the
            // bar adds Next_Forward_Duration_Millis to the exact position.
            int second = MyFileUtil.getSecondFromMillis(Current_Seekbar_Position);
            int newSecond = second + Constants.Next_Forward_Duration_Sec;
            String new_start_time = MyFileUtil.getDurationStringFromSecond(newSecond);

            txt_dur_start.setText(new_start_time);




            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The two-argument setProgress animates the move and exists only from API 24 (N).
                // Older devices jump without animation.
                mSeekbarAudio.setProgress(newCurr_position, true);
            } else {
                mSeekbarAudio.setProgress(newCurr_position);
            }

            // Current_Seekbar_Position is not changed here, because a programmatic setProgress
            // reaches the listener with fromUser false. It catches up with the next
            // PlaybackPosition event.
            EventBus.getDefault().post(new LocalEventFromMainActivity.SeekTo(newCurr_position));

        }
    }

    public void seekBackward(){

        // With less than one step played, going back resets playback instead of seeking, so the
        // position never goes below zero.
        if (Current_Seekbar_Position <  Constants.Previous_Forward_Duration_Millis){
            reset();
        }else{

            int newCurr_position = Current_Seekbar_Position - Constants.Previous_Forward_Duration_Millis;


            int second = MyFileUtil.getSecondFromMillis(Current_Seekbar_Position);
            int newSecond = second - Constants.Previous_Forward_Duration_Sec;
            String new_start_time = MyFileUtil.getDurationStringFromSecond(newSecond);

            txt_dur_start.setText(new_start_time);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekbarAudio.setProgress(newCurr_position, true);
            } else {
                mSeekbarAudio.setProgress(newCurr_position);
            }

            EventBus.getDefault().post(new LocalEventFromMainActivity.SeekTo(newCurr_position));


        }
    }
    @Override
    protected void onDestroy() {
        // onStop only pauses, so the player is let go here, when the activity closes.
        super.onDestroy();
        mMediaPlayerHolder.release();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses, as the play/pause button does, so the player still works when the screen
        // comes back.
        mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button_my));
        pause();
        isAudioPlay = false;

    }

    public void setupSeekbar(){

        mSeekbarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int userSelectedPosition = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Only user drags count. Calls to setProgress from the handlers arrive with b
                // false and are ignored.
                if (b) {
                    userSelectedPosition = i;
                    isUserSeeking = true;
                   Current_Seekbar_Position = i;

                    int second = MyFileUtil.getSecondFromMillis(i);
                    txt_dur_start.setText(MyFileUtil.getDurationStringFromSecond(second));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isUserSeeking = false;
                Current_Seekbar_Position = userSelectedPosition;

                int second = MyFileUtil.getSecondFromMillis(userSelectedPosition);
                txt_dur_start.setText(MyFileUtil.getDurationStringFromSecond(second));
                // SeekTo is posted once, when the finger lifts, rather than on every drag step.
                EventBus.getDefault().post(new LocalEventFromMainActivity.SeekTo(userSelectedPosition));
            }
        });
    }

    void pause() {
        /**
         * Post a  PausePlayback event on the event bus.
         */
        EventBus.getDefault().post(new LocalEventFromMainActivity.PausePlayback());

    }

    void play() {
        /**
         * Post a  StartPlayback event on the event bus.
         */
        EventBus.getDefault().post(new LocalEventFromMainActivity.StartPlayback());
    }

    void reset() {
        /**
         * Post a  ResetPlayback event on the event bus.
         */
        EventBus.getDefault().post(new LocalEventFromMainActivity.ResetPlayback());

        // After a reset the button shows play, so the next tap posts StartPlayback.
        isAudioPlay=false;
        mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button_my));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalEventFromMediaPlayerHolder.PlaybackDuration event) {


        mSeekbarAudio.setMax(event.duration);

        int second = MyFileUtil.getSecondFromMillis(event.duration);
        txt_dur_end.setText(MyFileUtil.getDurationStringFromSecond(second));
        // First assignment of Max_Play_Duration. The bar range and both duration labels come from
        // the same millisecond value.
        Max_Play_Duration = event.duration;
        txt_audio_duration.setText(MyFileUtil.getDurationStringFromSecond(second));

    }

    /**
     * Receive Post from MediaPlayer class to update views associated with MediaPlayer instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalEventFromMediaPlayerHolder.PlaybackPosition event) {

        if (!isUserSeeking) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mSeekbarAudio.setProgress(event.position, true);
                // Both branches store the position, so seekForward and seekBackward start from the
                // last reported playback point.
                Current_Seekbar_Position = event.position;
            } else {
                mSeekbarAudio.setProgress(event.position);
                Current_Seekbar_Position = event.position;
            }

            int second = MyFileUtil.getSecondFromMillis(event.position);
            txt_dur_start.setText(MyFileUtil.getDurationStringFromSecond(second));


        }
    }

    /**
     * Receive a new event on playback completion from MediaPlayerHolder class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalEventFromMediaPlayerHolder.PlaybackCompleted event) {
        // Only the icon and flag change, so the next tap on the button posts StartPlayback.
        mPlayPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_button_my));
        isAudioPlay = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalEventFromMediaPlayerHolder.StateChanged event) {

        Log.i(TAG, " " +String.format("State changed to:%s", event.currentState));

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalEventFromMediaPlayerHolder.UpdateLog event) {

    }


    public void share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        // Shares a URI built by MyFileUtil.getUriForFile with the named authority, not a raw file
        // path.
        shareIntent.putExtra(Intent.EXTRA_STREAM, MyFileUtil.getUriForFile(this, "com.callrecpro.fileprovider",new File(file_path)));
        String title = "Share Recording";
        // Create intent to show the chooser dialog
        Intent chooser = Intent.createChooser(shareIntent, title);
        startActivity(chooser);

    }



    /**
     * MenuPopupHelper and MenuBuilder are support-library internal classes, so RestrictedApi is
     * suppressed. The helper shows the popup's menu with icons, aligned to the end.
     */
    @SuppressLint("RestrictedApi")
    public void showPopupMenu(View v) {
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.audio_player_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_delete:

                    // Reads the stored path from the database row, which can differ from
                    // file_path, and deletes that file if it exists before removing the row.
                    File file = new File(db.getDataById(Db_id).getStoredPath());
                    if (file.exists()){
                        file.delete();
                    }

                    // Db_id must be numeric text, or parseInt throws NumberFormatException before
                    // the activity closes.
                    db.delete(Integer.parseInt(Db_id));
                    finish();
                    return true;
                case R.id.menu_share:
                    share();
                    return true;

                default:
                    return false;
            }
        });
        MenuPopupHelper menuHelper = new MenuPopupHelper(this, (MenuBuilder) popup.getMenu(), v);
        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);
        menuHelper.show();
    }

}
