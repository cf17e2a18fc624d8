/*
 * Plays a random ladder (rung-and-line) drawing game whose vertical lines wrap around a cylinder
 * and are drawn in 3D on two bitmap-backed image views. A new ladder from the NewLadder screen
 * builds the player and winner markers, and resetLadder places them at opposite ends of the lines.
 * A Handler loop then moves the markers down one rung row per tick: either all at once, or one
 * marker picked from a horizontal list. After every step the ladder, the trace and the markers are
 * redrawn through the Camera projection. Package-visible static fields hold the settings and the
 * lists, and they are refreshed from SharedPreferences and from the results of the question,
 * settings and result screens.
 */
package com.taltaria.randomladder3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Most game state lives in fields shared by the click listeners, the touch listener and the
 * Handler runnable, all of which run on the main thread. The runnable only advances the game while
 * startFlag is set. The button handlers guard on gameState, isSinglePlay and isWaitForResult so
 * they cannot start a second run over a running one.
 */
public class MainActivity extends AppCompatActivity {
    private final String TAG = "MainActivity";

    // 팝업 광고
    private InterstitialAd mInterstitialAd;

    /**
     * Keys under which the three sound resources are registered with SoundManager in onCreate and
     * later played.
     */
    private final int SOUND_WIN_INDEX = 0;
    private final int SOUND_TICK_INDEX = 1;
    private final int SOUND_YES_INDEX = 2;

    /**
     * Request codes for startActivityForResult, matched against requestCode in onActivityResult to
     * decide how the returned result is applied.
     */
    private final int NEW_LADDER_CODE = 101;
    private final int SET_LADDER_CODE = 102;
    private final int QUESTION_ACTIVITY_CODE = 103;
    private final int RESULT_ACTIVITY_CODE = 104;
    /**
     * Value stored in makeLadderMode before the NewLadder screen is opened, telling it whether to
     * build a fresh ladder or edit the current one.
     */
    static final int NEW_LADDER_MODE = 0;
    static final int EDIT_LADDER_MODE = 1;

    /**
     * Value stored in questionMode before QuestionActivity is opened; on RESULT_OK,
     * onActivityResult reads it back to choose between exiting, restarting and flipping the
     * ladder.
     */
    static final int QUESTION_FINISH = 0;
    static final int QUESTION_RESTART = 1;
    static final int QUESTION_UPDOWN = 2;

    /**
     * gameState moves from INIT (after resetLadder) to PLAY (when a run starts) to END (when
     * runStep reaches ladder.row); the buttons compare against these values to block or allow
     * actions.
     */
    static final int GAME_STATE_INIT = 0;
    static final int GAME_STATE_PLAY = 1;
    static final int GAME_STATE_END = 2;

    /**
     * Default horizontal distance from the camera to the ladder axis, used when no saved
     * "cameraDistance" exists and as the base of the visibility cutoff radius.
     */
    static final float CAMERA_DISTANCE = 30.0f; // 카메라 거리
    static final float CAMERA_ANGLE_OFFSET = 0.0f;
    /**
     * Player and ladder sizes in pixels, loaded from preferences with the PLAYER_RADIUS and
     * LADDER_WIDTH constants below as defaults.
     */
    static float playerRadius; // 플레이어 반지름 (픽셀)
    static final float LADDER_HEIGHT = 16.0f; // 사다리 높이 (y축 거리)
    static final float LADDER_RADIUS = 8.0f; // 사다리 반지름 (반원 중심 y축 거리)
    static float ladderWidth; // 적절한 사다리 두께 (픽셀)
    static final float LADDER_WIDTH = 10.0f; // 적절한 사다리 두께 (픽셀)
    static final float PLAYER_RADIUS = 40.0f; // 플레이어 반지름 (픽셀)
    /**
     * World-space height of one rung row, LADDER_HEIGHT / ladder.row; for example 16 / 8 rows
     * gives 2.0, so step 0 ends at y = 14 and step 7 ends at y = 0.
     */
    float distPerStep; // 스텝당 거리

    /**
     * Static, so it outlives a recreated activity; it is created lazily once the image view has a
     * size, in the layout listener or in onWindowFocusChanged.
     */
    static Camera camera;

    static SharedPreferences sharedPreferences;
    /**
     * Formats a timestamp down to the calendar day, so two times compare equal as strings only
     * when they fall on the same day; this is used to limit the interstitial ad to once per day.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.KOREA);

    SoundPool soundPool;
    SoundManager soundManager;
    int playSoundId;

    private AdView mAdView;
    AdRequest adRequest;

    /**
     * Defaults for the number of vertical lines, winner slots and the ladder parameter passed to
     * the Ladder constructor; onActivityResult uses the current values when the NewLadder screen
     * returns OK.
     */
    static int numPlayer = 10;
    static int numWinner = 2;
    static int numLadder = 5;
    static int questionMode;
    static int makeLadderMode;

    static boolean soundOn;
    static boolean confettiOn;
    static boolean autoTrackOn;
    static boolean curtainOn;
    static int movingSpeedLevel;
    /**
     * Set while the delayed jump to the result screen is pending, so every button handler returns
     * early during that delay.
     */
    static boolean isWaitForResult = false;
    static int winnerColor;

    /**
     * playerList holds one marker per vertical line and winnerList holds numWinner markers at the
     * opposite end; winnerNameList supplies the winner labels by winner slot.
     */
    static ArrayList<Player> playerList;
    static ArrayList<Player> winnerList;
    static ArrayList<String> winnerNameList;

    /**
     * Segments of the path walked so far, recorded in world coordinates and projected again on
     * every redraw so the trace follows camera rotation.
     */
    ArrayList<Line> traceLineList;
    /**
     * Scratch list of column indices that is shuffled to place the winner markers on random
     * distinct columns.
     */
    ArrayList<Integer> indexList;

    ArrayList<Path> curtainList;

    static final int RANDOM_STEP = 5;

    Bitmap imageBitmap;
    Canvas imageCanvas;
    ImageView imageView;
    ImageView traceView;
    Bitmap traceBitmap;
    Canvas traceCanvas;
    KonfettiView konfettiView;
    Handler handler;
    Runnable runnable;
    /**
     * Tick interval of the game loop in milliseconds; it starts at 500 and updateDelay sets it to
     * 300, 200 or 100 from movingSpeedLevel on every reset.
     */
    int delay = 500;
    Paint paint;
    Paint playerPaint;
    Paint textPaint;
    Rect rect;
    RecyclerView recyclerView;
    SingleAdapter singleAdapter;
    ArrayList<Player> singleList;
    HorizontalScrollView singleView;

    /**
     * Touch state: the touch-down point for rotation, the finger spacing for pinch zoom, and the
     * times of the last two touch-downs for double-tap detection.
     */
    float touchX0, touchY0;
    float touchPointDistInit, touchPointDist;

    long touchTime1, touchTime2;
    long touchTimeInterval = 300;
    boolean isTwoPointTouch;
    boolean isDistUpdated;
    boolean isResultShow;
    float cameraDistance;
    /**
     * Width and height of the image view, refreshed when the window gains focus.
     */
    float viewHeight, viewWidth;

    Ladder ladder;
    /**
     * Scratch buffers holding a marker's position before a step and the corner point of an
     * L-shaped move; Line receives them each step, and they are overwritten on the next step.
     */
    float[] positionOld1 = new float[3];
    float[] positionOld2 = new float[3];

    /**
     * startFlag gates the runnable's step logic; isWinnerUp flips which list moves (winnerList
     * when true, playerList when false); singleIndex is the index0 of the one marker moving in
     * single-play mode.
     */
    boolean startFlag = false;
    boolean isWinnerUp;
    boolean isSinglePlay;
    boolean allFinished;
    /**
     * Current rung row, used as the first index into ladder.connection; it is reset to 0 before
     * each run and clamped to row - 1 when a run ends.
     */
    int runStep = 0;
    int singleIndex;
    int gameState;

    Menu menu;

    /**
     * Degrees the camera may lag behind the moving marker before auto-track snaps to it.
     */
    float angleDiffMax = 10.0f;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pads the root view by the system bar insets so the content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                }
            });

        // Loads the banner ad; the same AdRequest is used again later to load the interstitial.
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("  " + getString(R.string.app_full_name));
        actionBar.setLogo(ContextCompat.getDrawable(this, R.drawable.ladder_icon));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Restores the user settings, each with a default for the first launch; the defaults read
        // here are also what the settings are reset to until something is written under these
        // keys.
        sharedPreferences = getSharedPreferences("sFile", AppCompatActivity.MODE_PRIVATE);
        cameraDistance = sharedPreferences.getFloat("cameraDistance", CAMERA_DISTANCE);
        movingSpeedLevel = sharedPreferences.getInt("movingSpeedLevel", 1);
        confettiOn = sharedPreferences.getBoolean("confettiOn", true);
        soundOn = sharedPreferences.getBoolean("soundOn", true);
        autoTrackOn = sharedPreferences.getBoolean("autoTrackOn", true);
        curtainOn = sharedPreferences.getBoolean("curtainOn", true);
        playerRadius = sharedPreferences.getFloat("playerRadius", PLAYER_RADIUS);
        ladderWidth = sharedPreferences.getFloat("ladderWidth", LADDER_WIDTH);
        winnerColor = sharedPreferences.getInt("winnerColor", getColor(R.color.holo_blue_light));

        imageView = findViewById(R.id.imageView);
        traceView = findViewById(R.id.traceView);

        // The canvases and the camera need the view's measured size, which is not known yet in
        // onCreate. They are therefore created on the first layout that reaches them, and the null
        // checks keep later layouts from replacing them.
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (camera == null) {
                    camera = new Camera(0, 0, 0, LADDER_RADIUS,
                            cameraDistance, 1000, imageView.getWidth(), imageView.getHeight());
                }

                if (imageBitmap == null) {
                    imageBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                    imageCanvas = new Canvas(imageBitmap);
                    imageView.setImageBitmap(imageBitmap);
                }

                if (traceBitmap == null) {
                    traceBitmap = Bitmap.createBitmap(traceView.getWidth(), traceView.getHeight(), Bitmap.Config.ARGB_8888);
                    traceCanvas = new Canvas(traceBitmap);
                    traceView.setImageBitmap(traceBitmap);
                }
            }
        });

        konfettiView = findViewById(R.id.konfettiView);

        // SoundManager loads the three clips into this pool; the pool is released in onDestroy.
        soundPool = new SoundPool.Builder().build();
        soundManager = new SoundManager(this, soundPool);

        soundManager.addSound(SOUND_WIN_INDEX, R.raw.win);
        soundManager.addSound(SOUND_TICK_INDEX, R.raw.tick);
        soundManager.addSound(SOUND_YES_INDEX, R.raw.yes);

        playerList = new ArrayList<>();
        winnerList = new ArrayList<>();
        singleList = new ArrayList<>();
        traceLineList = new ArrayList<>();
        indexList = new ArrayList<>();
        curtainList = new ArrayList<>();
        winnerNameList = new ArrayList<>();

        // Shared stroke paint for rungs, lines and trace; its color and width are set again before
        // each draw call because every line carries its own color.
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(ladderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        playerPaint = new Paint();
        playerPaint.setStyle(Paint.Style.FILL);
        playerPaint.setAntiAlias(true);
        playerPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(40f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(3f);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        rect = new Rect();

        // Horizontal list for choosing a single marker; it stays hidden until the single-play
        // button fills it.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        // 플레이어 전체 속행
        LinearLayout linearLayoutAll = findViewById(R.id.playAllButton);
        // Starts a run for all markers. It is ignored with no ladder, during a run or after it, in
        // single-play mode, or while the result screen is pending. Setting startFlag makes the
        // next runnable tick begin stepping from row 0.
        linearLayoutAll.setOnClickListener(v -> {
            if (ladder == null)
                return;
            if (handler == null)
                return;

            if ((gameState == GAME_STATE_END) || (gameState == GAME_STATE_PLAY))
                return;
            if (isSinglePlay)
                return;
            if (isWaitForResult)
                return;

            // Clears the trace bitmap right away; traceLineList keeps its entries and is cleared
            // in resetLadder.
            if (!startFlag) {
                gameState = GAME_STATE_PLAY;
                runStep = 0;
                startFlag = true;
                traceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                traceView.invalidate();
            }
        });

        // 플레이어 1명씩 실행
        LinearLayout linearLayoutSingle = findViewById(R.id.playSingleButton);
        // Opens the chooser for single play with the markers that have not finished. After a
        // single run gameState is END, but isSinglePlay stays true, so further markers can still
        // be picked one at a time; an all-marker run that ended blocks this.
        linearLayoutSingle.setOnClickListener(v -> {
            if (ladder == null)
                return;
            if (startFlag)
                return;
            if (!isSinglePlay && (gameState == GAME_STATE_END))
                return;
            if (isWaitForResult)
                return;

            // Candidates come from the list that moves in the current orientation; when all of
            // them are finished, nothing changes.
            singleList.clear();
            if (isWinnerUp) {
                for (Player player : winnerList) {
                    if (!player.isFinish)
                        singleList.add(player);
                }
            } else {
                for (Player player : playerList) {
                    if (!player.isFinish)
                        singleList.add(player);
                }
            }
            if (singleList.isEmpty())
                return;

            isSinglePlay = true;
            runStep = 0;
            traceLineList.clear();
            recyclerView.setVisibility(View.VISIBLE);

            singleAdapter = new SingleAdapter(this, singleList);
            recyclerView.setAdapter(singleAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Scrolls to the last item so the end of the list is in view when it opens.
            recyclerView.scrollToPosition(singleList.size() - 1);

            traceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            traceView.invalidate();

        });

        // 첫 실행화면으로
        LinearLayout linearLayoutReset = findViewById(R.id.resetButton);
        // Resets the board; mid-game (started and not every winner finished) it first asks for
        // confirmation, and QUESTION_RESTART leads onActivityResult to call resetLadder.
        linearLayoutReset.setOnClickListener(v -> {
            if (isWaitForResult)
                return;

            if ((gameState != GAME_STATE_INIT) && (!allFinished)) {
                questionMode = MainActivity.QUESTION_RESTART;
                startActivityForResult(new Intent(MainActivity.this, QuestionActivity.class), QUESTION_ACTIVITY_CODE);
            } else {
                resetLadder();
            }
        });

        // 사다리 새로만들기
        LinearLayout linearLayoutNew = findViewById(R.id.newButton);
        // Opens the ladder builder in new mode; an OK result rebuilds the ladder and all markers
        // in onActivityResult.
        linearLayoutNew.setOnClickListener(v -> {
            if (isWaitForResult)
                return;
            makeLadderMode = MainActivity.NEW_LADDER_MODE;
            startActivityForResult(new Intent(MainActivity.this, NewLadder.class), NEW_LADDER_CODE);
        });

        // 사다리 수정하기
        LinearLayout linearLayoutEdit = findViewById(R.id.editButton);
        // Edit mode needs an existing ladder with winners and goes through the same
        // NEW_LADDER_CODE path, so an OK result also rebuilds all markers.
        linearLayoutEdit.setOnClickListener(v -> {
            if (isWaitForResult)
                return;
            if (ladder == null)
                return;
            if (winnerList.isEmpty())
                return;

            makeLadderMode = MainActivity.EDIT_LADDER_MODE;
            startActivityForResult(new Intent(MainActivity.this, NewLadder.class), NEW_LADDER_CODE);
        });

        // 상하 반전시키기
        Button upBottomButton = findViewById(R.id.upDownButton);
        // Flips which end the movers start from. It is blocked while markers move, confirmed
        // through QuestionActivity mid-game, and otherwise applied at once; each path ends in
        // resetLadder so markers are repositioned for the new orientation.
        upBottomButton.setOnClickListener(v -> {
            if (isWaitForResult)
                return;
            if (gameState == GAME_STATE_PLAY)
                return;

            if ((gameState != GAME_STATE_INIT) && (!allFinished)) {
                questionMode = QUESTION_UPDOWN;
                startActivityForResult(new Intent(MainActivity.this, QuestionActivity.class), QUESTION_ACTIVITY_CODE);
            } else {
                isWinnerUp = !isWinnerUp;
                resetLadder();
            }

        });

        // 전체 결과 보기
        Button resultButton = findViewById(R.id.resultButton);
        // Opens the result screen without a request code, so returning from it does not trigger
        // the daily ad check.
        resultButton.setOnClickListener(v -> {
            if (isWaitForResult)
                return;

            startActivity(new Intent(MainActivity.this, ResultActivity.class));
        });

        // imageView 터치
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch does nothing until a ladder with rungs exists; returning false lets the
                // event pass through.
                if (ladder == null)
                    return false;
                if (ladder.horLineList.isEmpty())
                    return false;

                float x = event.getX();
                float y = event.getY();
                // One finger rotates the camera around the ladder axis and double-tap resets it;
                // two fingers change cameraDistance.
                if (event.getPointerCount() == 1) {
                    // Kept true during one-finger events so that when a second finger joins, the
                    // first two-finger move takes a fresh baseline spacing instead of using a
                    // stale one.
                    isTwoPointTouch = true;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isDistUpdated = false;
                            touchX0 = x;
                            touchY0 = y;

                            touchTime1 = System.currentTimeMillis();
                            // Two touch-downs within touchTimeInterval (300 ms) count as a double
                            // tap and return the camera to pitch 0, directly in front at the saved
                            // distance.
                            if ((touchTime1 - touchTime2) < touchTimeInterval) {
                                camera.updatePitch(0);
                                camera.updatePosition(0.0f, LADDER_RADIUS, cameraDistance);
                                updateLadderView();
                                updatePlayerView();
                            }
                            // Stored after the check, so the next touch-down measures its gap from
                            // this one.
                            touchTime2 = System.currentTimeMillis();
                            break;

                        case MotionEvent.ACTION_UP:
                            isTwoPointTouch = false;
                            if (isDistUpdated) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putFloat("cameraDistance", cameraDistance);
                                editor.apply();
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // dx is measured from the touch-down point, not the previous move, so
                            // each move event adds -dx/100 degrees; holding the finger 200 px
                            // right of where it landed keeps turning the camera by 2 degrees per
                            // event.
                            float dx = x - touchX0;
                            float pitch = -dx / 100.0f;
                            camera.updatePitch(camera.pitch + pitch);
                            // Puts the camera on a circle of radius cameraDistance around the y
                            // axis, at height LADDER_RADIUS; with distance 30 and pitch 90 this
                            // gives x0 = -30 and z0 ≈ 0.
                            float x0 = (float) -(cameraDistance * Math.sin(Math.toRadians(camera.pitch)));
                            float z0 = (float) (cameraDistance * Math.cos(Math.toRadians(camera.pitch)));
                            camera.updatePosition(x0, LADDER_RADIUS, z0);
                            updateLadderView();
                            updatePlayerView();
                            break;
                    }
                } else {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);

                    // getAction() is compared without masking out the pointer index, so the DOWN
                    // and UP cases here match only when the action code equals those constants
                    // exactly.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isDistUpdated = false;
                            isTwoPointTouch = true;
                            touchX0 = x;
                            touchY0 = y;
                            touchPointDistInit = Utils.getDist(x1, y1, x2, y2);
                            break;

                        case MotionEvent.ACTION_UP:
                            isTwoPointTouch = false;
                            if (isDistUpdated) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putFloat("cameraDistance", cameraDistance);
                                editor.apply();
                            }
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // The first move after the flag was set re-reads the baseline spacing,
                            // so the zoom starts from where the fingers actually are.
                            if (isTwoPointTouch) {
                                touchPointDistInit = Utils.getDist(x1, y1, x2, y2);
                                isTwoPointTouch = false;
                            }
                            isDistUpdated = true;

                            touchPointDist = Utils.getDist(x1, y1, x2, y2);
                            // Spreading the fingers (dr > 0) brings the camera closer; for example
                            // 200 px beyond the baseline reduces the distance by 0.02 on each move
                            // event, and 20 is the lower bound.
                            float dr = touchPointDist - touchPointDistInit;
                            cameraDistance -= dr * 0.0001f;
                            if (cameraDistance < 20.0f) {
                                cameraDistance = 20.0f;
                            }

                            float x0 = (float) -(cameraDistance * Math.sin(Math.toRadians(camera.pitch)));
                            float z0 = (float) (cameraDistance * Math.cos(Math.toRadians(camera.pitch)));
                            camera.updatePosition(x0, LADDER_RADIUS, z0);
                            updateLadderView();
                            updatePlayerView();
                            break;
                    }
                }

                return true;
            }
        });

        // The runnable reposts itself every `delay` ms for as long as the activity is resumed. It
        // is started in onResume, not here, and removed in onPause.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick with startFlag set advances every selected marker through one rung
                // row, redraws, and checks whether the run or the whole game has ended.
                if (startFlag) {
                    int pos1, pos2;

                    // Only the list that starts at the top end moves: playerList normally,
                    // winnerList when flipped. In single play, every marker except the one whose
                    // index0 matches singleIndex is skipped.
                    if (!isWinnerUp) {
                        for (Player player : playerList) {
                            if (isSinglePlay && (player.index0 != singleIndex))
                                continue;

                            // Column i has a rung to its right when connection[step][i] is true
                            // and a rung to its left when connection[step][i-1] is true, with
                            // column 0 wrapping to numPlayer-1 because the lines form a ring.
                            pos1 = player.index;
                            pos2 = player.index - 1;
                            if (pos2 < 0)
                                pos2 = numPlayer - 1;

                            // Right rung: the trace gets a drop to the end of this row and then a
                            // segment across to the next column. With numPlayer 10, index 9 wraps
                            // to index 0.
                            if (ladder.connection[runStep][pos1]) {
                                System.arraycopy(player.position, 0, positionOld1, 0, 3);
                                System.arraycopy(player.position, 0, positionOld2, 0, 3);
                                // Every branch moves the marker to y = LADDER_HEIGHT - (runStep+1)
                                // * distPerStep, so the markers descend one row per tick and reach
                                // y = 0 on the last row.
                                positionOld2[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;

                                player.index = (player.index + 1) % numPlayer;
                                player.position[0] = ladder.verLineList.get(player.index).position1[0];
                                player.position[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;
                                player.position[2] = ladder.verLineList.get(player.index).position1[2];

                                traceLineList.add(new Line(positionOld1, positionOld2, Color.DKGRAY));
                                traceLineList.add(new Line(positionOld2, player.position, Color.DKGRAY));

                            } else if (ladder.connection[runStep][pos2]) {
                                System.arraycopy(player.position, 0, positionOld1, 0, 3);
                                System.arraycopy(player.position, 0, positionOld2, 0, 3);
                                positionOld2[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;

                                // Left rung: the same L-shaped move toward the lower index, with
                                // index 0 wrapping to numPlayer-1.
                                player.index = player.index - 1;
                                if (player.index < 0)
                                    player.index = numPlayer - 1;
                                player.position[0] = ladder.verLineList.get(player.index).position1[0];
                                player.position[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;
                                player.position[2] = ladder.verLineList.get(player.index).position1[2];

                                traceLineList.add(new Line(positionOld1, positionOld2, Color.DKGRAY));
                                traceLineList.add(new Line(positionOld2, player.position, Color.DKGRAY));
                            } else {
                                // No rung at this row: a straight drop in the same column with one
                                // trace segment.
                                System.arraycopy(player.position, 0, positionOld1, 0, 3);
                                player.position[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;
                                traceLineList.add(new Line(positionOld1, player.position, Color.DKGRAY));
                            }

                            if (soundOn) {
                                playSoundId = soundManager.playSound(SOUND_TICK_INDEX);
                            }

                            // In single play with auto-track on, the camera pitch is compared with
                            // the marker's column angle, index*360/numPlayer (for example 108
                            // degrees for index 3 of 10). It snaps there when the gap exceeds
                            // angleDiffMax.
                            if (autoTrackOn) {
                                if (isSinglePlay) {
                                    if (Math.abs(camera.pitch - (float) (player.index * 360) / numPlayer) > angleDiffMax) {
                                        float x0 = (float) -(cameraDistance * Math.sin(Math.toRadians((double) (player.index * 360) / numPlayer)));
                                        float z0 = (float) (cameraDistance * Math.cos(Math.toRadians((double) (player.index * 360) / numPlayer)));
                                        camera.updatePitch((float) (player.index * 360) / numPlayer);
                                        camera.updatePosition(x0, LADDER_RADIUS, z0);
                                    }
                                }
                            }
                        }
                    } else {
                        // Same stepping for the flipped orientation with winnerList as the movers.
                        // In the left-rung case the index is updated before the position is
                        // copied, which gives the same result because the position is not yet
                        // changed.
                        for (Player player : winnerList) {
                            if (isSinglePlay && (player.index0 != singleIndex))
                                continue;

                            pos1 = player.index;
                            pos2 = player.index - 1;
                            if (pos2 < 0)
                                pos2 = numPlayer - 1;

                            if (ladder.connection[runStep][pos1]) {
                                System.arraycopy(player.position, 0, positionOld1, 0, 3);
                                System.arraycopy(player.position, 0, positionOld2, 0, 3);
                                positionOld2[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;

                                player.index = (player.index + 1) % numPlayer;
                                player.position[0] = ladder.verLineList.get(player.index).position1[0];
                                player.position[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;
                                player.position[2] = ladder.verLineList.get(player.index).position1[2];

                                traceLineList.add(new Line(positionOld1, positionOld2, Color.DKGRAY));
                                traceLineList.add(new Line(positionOld2, player.position, Color.DKGRAY));

                            } else if (ladder.connection[runStep][pos2]) {
                                player.index = player.index - 1;
                                if (player.index < 0)
                                    player.index = numPlayer - 1;

                                System.arraycopy(player.position, 0, positionOld1, 0, 3);
                                System.arraycopy(player.position, 0, positionOld2, 0, 3);
                                positionOld2[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;

                                player.position[0] = ladder.verLineList.get(player.index).position1[0];
                                player.position[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;
                                player.position[2] = ladder.verLineList.get(player.index).position1[2];

                                traceLineList.add(new Line(positionOld1, positionOld2, Color.DKGRAY));
                                traceLineList.add(new Line(positionOld2, player.position, Color.DKGRAY));
                            } else {
                                System.arraycopy(player.position, 0, positionOld1, 0, 3);
                                player.position[1] = LADDER_HEIGHT - (runStep + 1) * distPerStep;
                                traceLineList.add(new Line(positionOld1, player.position, Color.DKGRAY));
                            }

                            if (soundOn) {
                                playSoundId = soundManager.playSound(SOUND_TICK_INDEX);
                            }

                            if (autoTrackOn) {
                                if (isSinglePlay) {
                                    if (Math.abs(camera.pitch - (float) (player.index * 360) / numPlayer) > angleDiffMax) {
                                        float x0 = (float) -(cameraDistance * Math.sin(Math.toRadians((double) (player.index * 360) / numPlayer)));
                                        float z0 = (float) (cameraDistance * Math.cos(Math.toRadians((double) (player.index * 360) / numPlayer)));
                                        camera.updatePitch((float) (player.index * 360) / numPlayer);
                                        camera.updatePosition(x0, LADDER_RADIUS, z0);
                                    }
                                }
                            }
                        }
                    }

                    // When runStep reaches ladder.row the run ends. runStep is clamped back to the
                    // last valid row so any later index into connection stays in range.
                    runStep++;

                    if (runStep >= ladder.row) {
                        gameState = GAME_STATE_END;

                        runStep = ladder.row - 1;
                        startFlag = false;
                        // Single run in flipped mode: the finished winner also marks the player
                        // whose column matches the winner's final column, and it always plays the
                        // win effects.
                        if (isSinglePlay) {
                            if (isWinnerUp) {
                                for (Player player : winnerList) {
                                    if (player.index0 == singleIndex) {
                                        player.isFinish = true;
                                        for (Player player1 : playerList) {
                                            if (player1.index == player.index) {
                                                player1.isFinish = true;
                                                break;
                                            }
                                        }
                                        if (confettiOn)
                                            playConfetti(500L);
                                        if (soundOn)
                                            playSoundId = soundManager.playSound(SOUND_WIN_INDEX);
                                        break;
                                    }
                                }
                            } else {
                                // Single run in normal mode: the player is finished either way. A
                                // winner sitting on the player's final column is marked finished
                                // with the win effects; with no winner there, the "yes" sound
                                // plays.
                                for (Player player : playerList) {
                                    if (player.index0 == singleIndex) {
                                        boolean result = false;
                                        for (Player player1 : winnerList) {
                                            if (player1.index == player.index) {
                                                player1.isFinish = true;
                                                result = true;
                                                if (confettiOn)
                                                    playConfetti(500L);
                                                if (soundOn)
                                                    playSoundId = soundManager.playSound(SOUND_WIN_INDEX);
                                                break;
                                            }
                                        }
                                        player.isFinish = true;

                                        if (!result) {
                                            if (soundOn)
                                                playSoundId = soundManager.playSound(SOUND_YES_INDEX);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // An all-marker run finishes everything. The win sound plays only when
                            // confetti is also on.
                            for (Player player : winnerList) {
                                player.isFinish = true;
                            }
                            for (Player player : playerList) {
                                player.isFinish = true;
                            }
                            if (confettiOn) {
                                playConfetti(3000L);
                                if (soundOn)
                                    playSoundId = soundManager.playSound(SOUND_WIN_INDEX);
                            }
                        }
                    }
                    updateLadderView();
                    updatePlayerView();

                    // The game counts as finished once every winner is finished. The result screen
                    // is then opened 1 s later (2 s with confetti), and isWaitForResult blocks the
                    // buttons until it opens.
                    if (!isResultShow) {
                        allFinished = true;
                        for (Player player : winnerList) {
                            if (!player.isFinish) {
                                allFinished = false;
                                break;
                            }
                        }

                        if (allFinished) {
                            isWaitForResult = true;
                            long delayTime = 1000;
                            if (confettiOn)
                                delayTime = 2000;

                            // This check sits inside the startFlag block, and startFlag was
                            // cleared when the run ended, so the delayed launch is scheduled at
                            // most once per finished game.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isWaitForResult = false;
                                    startActivityForResult(new Intent(MainActivity.this, ResultActivity.class), RESULT_ACTIVITY_CODE);
                                    isResultShow = true;
                                }
                            }, delayTime);
                        }
                    }

                }
                // Reposts itself even when idle, so the loop keeps polling startFlag that the
                // buttons or the single-play list set.
                handler.postDelayed(this, delay);
            }
        };
    }

    /**
     * Emits squares and circles from a band along the top edge that reaches 50 px past each side,
     * at 300 particles per second for `milli` ms, each particle living for `milli` ms.
     */
    void playConfetti(long milli) {
        konfettiView.build()
                .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                .setDirection(0.0, 300.0)
                .setSpeed(5f, 10f)
                .setFadeOutEnabled(true)
                .setTimeToLive(milli)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, milli);
    }

    /**
     * Returns the current ladder to its start state. It clears the run flags and trace, re-rolls
     * the ladder, recentres the camera, moves players back to their own columns, and re-deals the
     * winners onto random columns. It does nothing until a ladder exists.
     */
    void resetLadder() {
        if (ladder == null)
            return;

        gameState = GAME_STATE_INIT;

        recyclerView.setVisibility(View.GONE);
        // Called on every reset, so restarting the game also calls ladder.shuffle before anything
        // is redrawn.
        ladder.shuffle();

        startFlag = false;
        isSinglePlay = false;
        isResultShow = false;
        allFinished = false;
        isWaitForResult = false;
        runStep = 0;

        // Puts the camera back to pitch 0 and roll 0, in front of the ladder at the saved distance
        // and at height LADDER_RADIUS.
        camera.updateRoll(0.0f);
        camera.updatePitch(0.0f);
        camera.updatePosition(0.0f, LADDER_RADIUS, cameraDistance);

        traceLineList.clear();
        indexList.clear();

        // Players start at position2 of their own column in normal mode and at position1 when
        // flipped; their index0 values are collected for the winner shuffle.
        for (Player player : playerList) {
            player.index = player.index0;

            if (!isWinnerUp) {
                player.position[0] = ladder.verLineList.get(player.index).position2[0];
                player.position[1] = ladder.verLineList.get(player.index).position2[1];
                player.position[2] = ladder.verLineList.get(player.index).position2[2];
            } else {
                player.position[0] = ladder.verLineList.get(player.index).position1[0];
                player.position[1] = ladder.verLineList.get(player.index).position1[1];
                player.position[2] = ladder.verLineList.get(player.index).position1[2];
            }

            player.isFinish = false;
            indexList.add(player.index0);
        }

        // Winner slot k gets index0 = k and the column at shuffled position k, so winners land on
        // distinct columns. For example, with numPlayer 5 and numWinner 2, a shuffle of
        // [3,0,4,1,2] puts winner 0 on column 3 and winner 1 on column 0.
        Collections.shuffle(indexList);
        int index = 0;
        for (Player player : winnerList) {
            player.index0 = index;
            player.index = indexList.get(index);

            if (!isWinnerUp) {
                player.position[0] = ladder.verLineList.get(player.index).position1[0];
                player.position[1] = ladder.verLineList.get(player.index).position1[1];
                player.position[2] = ladder.verLineList.get(player.index).position1[2];
            } else {
                player.position[0] = ladder.verLineList.get(player.index).position2[0];
                player.position[1] = ladder.verLineList.get(player.index).position2[1];
                player.position[2] = ladder.verLineList.get(player.index).position2[2];
            }

            player.isFinish = false;
            player.color = winnerColor;
            // winnerNameList must hold at least numWinner names, or this lookup throws.
            player.name = winnerNameList.get(index);
            index++;
        }

        traceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        traceView.invalidate();

        updateDelay();

        updateLadderView();
        updatePlayerView();
    }

    /**
     * Maps speed level 0, 1 and anything else to a tick of 300, 200 and 100 ms; with 8 rows at
     * level 1 a run takes about 1.6 s.
     */
    void updateDelay() {
        if (movingSpeedLevel == 0)
            delay = 300;
        else if (movingSpeedLevel == 1)
            delay = 200;
        else
            delay = 100;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the game loop while the activity is not visible; onResume reposts it.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reposts only when no callback is pending, so the loop is never scheduled twice. This
        // also starts the loop the first time, after onCreate.
        if (handler != null) {
            if (runnable != null) {
                if (!handler.hasCallbacks(runnable)) {
                    handler.postDelayed(runnable, delay);
                }
            }
        }
    }

    /**
     * Redraws the ladder layer: clears both bitmaps, projects the ladder, then draws the visible
     * rungs, vertical lines, trace segments and the optional curtain. updatePlayerView draws on
     * top without clearing, so it must run after this.
     */
    void updateLadderView() {
        imageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        traceCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Fills the pixel coordinates of every ladder line from the current camera; the culling
        // and curtain below read those pixel fields.
        ladder.getPixel(camera);

        // A rung is drawn only when the angle from the x/y dot product of its vector and normal is
        // at least 90 degrees (dot ≤ 0); the rest are skipped as facing away.
        for (Line horLine : ladder.horLineList) {
            float angle = (float) Math.toDegrees(Math.acos(horLine.vector[0] * horLine.normal[0] +
                    horLine.vector[1] * horLine.normal[1]));
            if (Math.abs(angle) < 90.0f)
                continue;

            paint.setColor(horLine.color);
            paint.setStrokeWidth(ladderWidth);
            imageCanvas.drawLine(horLine.pixel1[0], horLine.pixel1[1], horLine.pixel2[0], horLine.pixel2[1], paint);
        }

        // Vertical lines use an 80-degree cutoff instead (drawn when the dot product is at most
        // cos 80° ≈ 0.17), so lines near the side edges stay visible.
        for (Line verLine : ladder.verLineList) {
            float angle = (float) Math.toDegrees(Math.acos(verLine.vector[0] * verLine.normal[0] +
                    verLine.vector[1] * verLine.normal[1]));
            if (Math.abs(angle) < 80.0f)
                continue;

            paint.setColor(verLine.color);
            paint.setStrokeWidth(ladderWidth);
            imageCanvas.drawLine(verLine.pixel1[0], verLine.pixel1[1], verLine.pixel2[0], verLine.pixel2[1], paint);
        }

        float xAvg, yAvg, zAvg;
        double dist;
        // A trace segment is skipped when its midpoint is farther from the camera than sqrt(d² +
        // R²); with d = 30 and R = 8 the cutoff is about 31.05, which removes segments on the far
        // side of the cylinder.
        for (Line line : traceLineList) {
            xAvg = (line.position1[0] + line.position2[0]) / 2;
            yAvg = (line.position1[1] + line.position2[1]) / 2;
            zAvg = (line.position1[2] + line.position2[2]) / 2;
            dist = Utils.getDist3D(xAvg, yAvg, zAvg, camera.x, camera.y, camera.z);
            if (dist > Math.sqrt(cameraDistance * cameraDistance + LADDER_RADIUS * LADDER_RADIUS))
                continue;

            paint.setColor(line.color);
            paint.setStrokeWidth(ladderWidth);
            line.getPixel(camera);
            traceCanvas.drawLine(line.pixel1[0], line.pixel1[1], line.pixel2[0], line.pixel2[1], paint);
            traceView.invalidate();
        }

        // Before a run, the curtain fills each quad between neighbouring vertical lines in light
        // gray. It is drawn after the rungs, so it hides them until play starts.
        if (curtainOn) {
            Path path = new Path();

            // Curtain panels are drawn only in the INIT state; once a run starts the ladder stays
            // uncovered.
            if (gameState == GAME_STATE_INIT) {
                playerPaint.setColor(Color.LTGRAY);

                for (int i = 0; i < ladder.verLineList.size(); i++) {
                    if (i < ladder.verLineList.size() - 1) {
                        path.reset();
                        path.moveTo(ladder.verLineList.get(i).pixel1[0], ladder.verLineList.get(i).pixel1[1]);
                        path.lineTo(ladder.verLineList.get(i + 1).pixel1[0], ladder.verLineList.get(i + 1).pixel1[1]);
                        path.lineTo(ladder.verLineList.get(i + 1).pixel2[0], ladder.verLineList.get(i + 1).pixel2[1]);
                        path.lineTo(ladder.verLineList.get(i).pixel2[0], ladder.verLineList.get(i).pixel2[1]);
                        path.lineTo(ladder.verLineList.get(i).pixel1[0], ladder.verLineList.get(i).pixel1[1]);
                        imageCanvas.drawPath(path, playerPaint);
                    } else {
                        // The last panel joins the last vertical line back to the first, closing
                        // the ring.
                        path.reset();
                        path.moveTo(ladder.verLineList.get(i).pixel1[0], ladder.verLineList.get(i).pixel1[1]);
                        path.lineTo(ladder.verLineList.get(0).pixel1[0], ladder.verLineList.get(0).pixel1[1]);
                        path.lineTo(ladder.verLineList.get(0).pixel2[0], ladder.verLineList.get(0).pixel2[1]);
                        path.lineTo(ladder.verLineList.get(i).pixel2[0], ladder.verLineList.get(i).pixel2[1]);
                        path.lineTo(ladder.verLineList.get(i).pixel1[0], ladder.verLineList.get(i).pixel1[1]);
                        imageCanvas.drawPath(path, playerPaint);
                    }
                }
            }
        }

        imageView.invalidate();
    }

    /**
     * Draws winner and player markers over the ladder layer, skipping those past the same distance
     * cutoff used for the trace, so markers on the far side are hidden.
     */
    void updatePlayerView() {
        // Both lists are sorted by Player's own ordering before drawing, which sets which
        // overlapping marker is painted last.
        Collections.sort(playerList);
        Collections.sort(winnerList);

        // Winners are drawn as a ring (colored disc with a black centre at 0.7 r) while
        // unfinished, and as a solid disc of 1.5 r once finished. Each shows its slot number and
        // name.
        for (Player player : winnerList) {
            double dist = Utils.getDist3D(player.position[0], player.position[1], player.position[2], camera.x, camera.y, camera.z);
            if (dist > Math.sqrt(cameraDistance * cameraDistance + LADDER_RADIUS * LADDER_RADIUS))
                continue;

            player.getPixel(camera);

            playerPaint.setColor(player.color);

            if (!player.isFinish) {
                imageCanvas.drawCircle(player.pixel[0], player.pixel[1], player.radius, playerPaint);

                playerPaint.setColor(Color.BLACK);
                imageCanvas.drawCircle(player.pixel[0], player.pixel[1], player.radius * 0.7f, playerPaint);
            } else {
                imageCanvas.drawCircle(player.pixel[0], player.pixel[1], player.radius * 1.5f, playerPaint);
            }

            // Slot numbers are shown 1-based; shifting the baseline down by half the text bounds
            // height centres the digits on the marker.
            String text = String.valueOf(player.index0 + 1);
            textPaint.setColor(Color.WHITE);
            textPaint.setStrokeWidth(3f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.getTextBounds(text, 0, text.length(), rect);
            imageCanvas.drawText(text, player.pixel[0], player.pixel[1] + rect.height() / 2.0f, textPaint);

            textPaint.setColor(Color.BLACK);
            textPaint.setStrokeWidth(1f);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.getTextBounds(player.name, 0, player.name.length(), rect);

            // In flipped mode winner names are hidden during a run and placed above the marker
            // until it finishes, then below. In normal mode they always sit 2 r below.
            if (isWinnerUp) {
                if (startFlag)
                    continue;

                if (player.isFinish) {
                    imageCanvas.drawText(player.name, player.pixel[0],
                            player.pixel[1] + rect.height() / 2.0f + player.radius * 2.0f, textPaint);
                } else {
                    imageCanvas.drawText(player.name, player.pixel[0],
                            player.pixel[1] + rect.height() / 2.0f - player.radius * 2.0f, textPaint);
                }
            } else {
                imageCanvas.drawText(player.name, player.pixel[0],
                        player.pixel[1] + rect.height() / 2.0f + player.radius * 2.0f, textPaint);
            }
        }

        // Player markers are plain colored discs with their 1-based column number.
        for (Player player : playerList) {
            double dist = Utils.getDist3D(player.position[0], player.position[1], player.position[2], camera.x, camera.y, camera.z);
            if (dist > Math.sqrt(cameraDistance * cameraDistance + LADDER_RADIUS * LADDER_RADIUS))
                continue;

            player.getPixel(camera);

            playerPaint.setColor(player.color);
            imageCanvas.drawCircle(player.pixel[0], player.pixel[1], player.radius, playerPaint);

            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.getTextBounds(String.valueOf(player.index0 + 1),
                    0, String.valueOf(player.index0 + 1).length(), rect);
            imageCanvas.drawText(String.valueOf(player.index0 + 1), player.pixel[0], player.pixel[1] + rect.height() / 2.0f, textPaint);
        }

        imageView.invalidate();
    }

    /**
     * Applies the returned result. A new or edited ladder rebuilds all markers, settings changes
     * restyle them, confirmed questions exit, restart or flip, and a return from the result screen
     * may show the daily interstitial.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == NEW_LADDER_CODE) && (resultCode == Activity.RESULT_OK)) {
            // The ladder is rebuilt from the static counts, and distPerStep must follow because it
            // depends on ladder.row.
            ladder = new Ladder(numLadder, numPlayer, camera, LADDER_HEIGHT, LADDER_RADIUS);
            distPerStep = LADDER_HEIGHT / ladder.row;

            playerList.clear();
            indexList.clear();
            for (int i = 0; i < numPlayer; i++) {
                Player player;
                Random random = new Random();
                // Each player gets a random opaque color with every channel in 0..199.
                int color = Color.argb(255, random.nextInt(200), random.nextInt(200), random.nextInt(200));

                if (!isWinnerUp) {
                    player = new Player(i, i, ladder.verLineList.get(i).position2, color,
                            playerRadius, getString(R.string.player) + (i + 1));
                } else {
                    player = new Player(i, i, ladder.verLineList.get(i).position1, color,
                            playerRadius, getString(R.string.player) + (i + 1));
                }
                playerList.add(player);
                indexList.add(i);
            }

            winnerList.clear();
            // Winners are first placed on the first numWinner shuffled columns, which requires
            // numWinner ≤ numPlayer. resetLadder then deals them again with a fresh shuffle.
            Collections.shuffle(indexList);
            for (int i = 0; i < numWinner; i++) {
                Player player;
                int color = winnerColor;

                if (!isWinnerUp) {
                    player = new Player(i, indexList.get(i),
                            ladder.verLineList.get(indexList.get(i)).position1, color,
                            playerRadius, winnerNameList.get(i));
                } else {
                    player = new Player(i, indexList.get(i),
                            ladder.verLineList.get(indexList.get(i)).position2, color,
                            playerRadius, winnerNameList.get(i));
                }
                winnerList.add(player);
            }
            resetLadder();

            // Preloads an interstitial so one may be ready when the result screen returns.
            loadPopUpAdv();
        } else if ((requestCode == SET_LADDER_CODE) && (resultCode == Activity.RESULT_OK)) {
            // Settings may change marker size, winner color and speed; without a ladder there is
            // nothing to restyle.
            if ((ladder == null) || (ladder.verLineList.isEmpty()))
                return;

            for (Player player : playerList) {
                player.radius = playerRadius;
            }

            for (Player player : winnerList) {
                player.radius = playerRadius;
                player.color = winnerColor;
            }

            updateLadderView();
            updatePlayerView();

            updateDelay();
        } else if ((requestCode == QUESTION_ACTIVITY_CODE) && (resultCode == Activity.RESULT_OK)) {
            if (questionMode == QUESTION_FINISH) {
                moveTaskToBack(true);
                finishAndRemoveTask();
                // Ending the process after removing the task closes the app fully instead of
                // leaving it in the background.
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (questionMode == QUESTION_RESTART) {
                resetLadder();
            } else if (questionMode == QUESTION_UPDOWN) {
                isWinnerUp = !isWinnerUp;
                resetLadder();
            }
        } else if (requestCode == RESULT_ACTIVITY_CODE) {
            // The interstitial is shown at most once per calendar day. The formatted day of the
            // last attempt is compared with today's, and a missing value (0) formats to a
            // different day, so the first return qualifies.
            long newPopup = System.currentTimeMillis();
            long oldPopup = sharedPreferences.getLong("advDate", 0);
            if (!dateFormat.format(new Date(oldPopup)).equals(dateFormat.format(new Date(newPopup)))) {
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(this);
                    Toast.makeText(this, R.string.popup_ad_appear_once_a_day, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }

                // The date is stored whether or not an ad was ready, so an unready ad still uses
                // up that day's chance.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("advDate", newPopup);
                editor.apply();
            }
        }
    }

    /**
     * Second place to lazily create the camera and the two bitmaps, for the case where focus
     * arrives before the layout listener has created them; the null checks keep the first ones
     * made.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            viewHeight = imageView.getHeight();
            viewWidth = imageView.getWidth();

            if (camera == null) {
                camera = new Camera(0, 0, 0, LADDER_RADIUS,
                        cameraDistance, 1000, imageView.getWidth(), imageView.getHeight());
            }

            if (imageBitmap == null) {
                imageBitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                imageCanvas = new Canvas(imageBitmap);
                imageView.setImageBitmap(imageBitmap);
            }

            if (traceBitmap == null) {
                traceBitmap = Bitmap.createBitmap(traceView.getWidth(), traceView.getHeight(), Bitmap.Config.ARGB_8888);
                traceCanvas = new Canvas(traceBitmap);
                traceView.setImageBitmap(traceBitmap);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        this.menu = menu;
        return true;
    }

    /**
     * Settings are refused while markers move; the share item sends a fixed text through the
     * system chooser.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.setItem) {
            if (gameState == GAME_STATE_PLAY)
                return false;

            startActivityForResult(new Intent(MainActivity.this, SetLadder.class), SET_LADDER_CODE);
            return true;
        } else if (item.getItemId() == R.id.shareItem) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            String sendText = "https://play.google.com/store/apps/details?id=com.taltaria.randomladder3d";
            shareIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getText(R.string.select_the_app)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not finish directly; it asks through QuestionActivity, and QUESTION_FINISH leads
     * onActivityResult to close the task and process.
     */
    @Override
    public void onBackPressed() {
        questionMode = QUESTION_FINISH;
        startActivityForResult(new Intent(MainActivity.this, QuestionActivity.class), QUESTION_ACTIVITY_CODE);
    }

    /**
     * Lists the unfinished movers for single play and starts the chosen one's run when its number
     * is tapped.
     */
    public class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.SimpleTextViewHolder> {
        private ArrayList<Player> playerList;
        private Context context;

        /**
         * Holds the caller's list itself, so the list passed in is what is shown.
         */
        public SingleAdapter(Context context, ArrayList<Player> playerList) {
            this.playerList = playerList;
            this.context = context;
        }

        @Override
        public SimpleTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_single, parent, false);
            return new SimpleTextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleTextViewHolder holder, int position) {
            holder.bind(playerList.get(position));
        }

        @Override
        public int getItemCount() {
            return playerList != null ? playerList.size() : 0;
        }

        public class SimpleTextViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;
            private ImageView imageView, blackView;

            public SimpleTextViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.textView);
                imageView = view.findViewById(R.id.imageView);
                blackView = view.findViewById(R.id.blackView);

                // A tap sets singleIndex to the marker's index0, which the runnable uses to filter
                // the movers, and starts the run from the runStep reset by the single-play button.
                textView.setOnClickListener(view1 -> {
                    singleIndex = playerList.get(getAdapterPosition()).index0;
                    startFlag = true;
                    gameState = GAME_STATE_PLAY;
                    recyclerView.setVisibility(View.GONE);
                });
            }

            /**
             * Shows the 1-based slot number tinted with the marker color; the extra overlay is
             * visible only in flipped mode, when the movers are winners.
             */
            public void bind(Player player) {
                if (isWinnerUp)
                    blackView.setVisibility(View.VISIBLE);
                else
                    blackView.setVisibility(View.INVISIBLE);
                imageView.setColorFilter(player.color);
                String name = String.valueOf(player.index0 + 1);
                textView.setText(name);
            }
        }
    }

    /**
     * Loads an interstitial into mInterstitialAd. It is cleared once shown or on load failure, so
     * each loaded ad is shown at most once and onActivityResult skips it while it is null.
     */
    private void loadPopUpAdv() {
        InterstitialAd.load(this, getString(R.string.popup_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");

                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

}
