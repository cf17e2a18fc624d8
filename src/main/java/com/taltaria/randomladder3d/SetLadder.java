/*
 * A settings screen that copies the game options from MainActivity's static fields into working
 * copies, lets switches, a speed radio group, a color wheel with a brightness slider and two size
 * sliders edit those copies, and writes them back only when Save is pressed. Save assigns the
 * static fields, stores them in SharedPreferences, pushes the new radius onto every player and the
 * new radius and color onto every winner, then finishes with RESULT_OK. The wheel geometry and the
 * size preview canvas are only built in onWindowFocusChanged, so the touch handler and the size
 * sliders depend on that having run first.
 */
package com.taltaria.randomladder3d;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

public class SetLadder extends AppCompatActivity {
    /**
     * pickRow and pickCol are the bitmap pixel position of the last wheel touch; imageSize is the
     * side of the square picker bitmap, the smaller of the view's width and height.
     */
    int pickRow, pickCol, imageSize;
    private final float[] viewCenter = new float[2];
    /**
     * Unit vector pointing down in screen coordinates; hue angles on the wheel are measured from
     * it.
     */
    private final float[] ref = {0, 1};
    /**
     * Margin between the bitmap edge and the usable wheel circle, added so touch vectors map to
     * bitmap pixels.
     */
    private final float[] offset = new float[2];
    private float radius;
    /**
     * Brightness from the slider, 0 to 1, applied to colors picked on the wheel.
     */
    private float hsvValue;
    private float strokeWidth;
    private Paint sizePaint;
    private Canvas sizeCanvas;
    private Path sizePath;
    ImageView colorPickerView, colorView, sizeView;
    SeekBar colorSeekBar, widthSeekBar, radiusSeekBar;
    /**
     * Working copies; edits stay here and are discarded unless Save copies them back.
     */
    boolean confettiOnTemp, soundOnTemp, autoTrackOnTemp, curtainOnTemp;
    int movingSpeedLevelTemp, winnerColorTemp;
    float playerRadiusTemp, ladderWidthTemp;

    /**
     * Unmarked scaled wheel image; each touch draws the marker on a fresh copy, so only one marker
     * is ever visible.
     */
    private Bitmap pickerBitmap;
    /**
     * Full-brightness color under the marker; pickerSelectedColor is the same hue and saturation
     * at the slider's brightness.
     */
    private int pickerDisplayColor;
    private int pickerSelectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ladder);
        // Pads the root view by the system bar insets so content is not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        confettiOnTemp = MainActivity.confettiOn;
        soundOnTemp = MainActivity.soundOn;
        movingSpeedLevelTemp = MainActivity.movingSpeedLevel;
        autoTrackOnTemp = MainActivity.autoTrackOn;
        curtainOnTemp = MainActivity.curtainOn;
        playerRadiusTemp = MainActivity.playerRadius;
        ladderWidthTemp = MainActivity.ladderWidth;
        winnerColorTemp = MainActivity.winnerColor;

        ActionBar toolbar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which leaves without saving.
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getText(R.string.set).toString());

        sizePaint = new Paint();
        sizePaint.setAntiAlias(true);

        // One variable is reused for all four switches.
        SwitchCompat optionSwitch = findViewById(R.id.confettiButton);
        optionSwitch.setChecked(confettiOnTemp);
        optionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                confettiOnTemp = isChecked;
            }
        });

        optionSwitch = findViewById(R.id.soundButton);
        optionSwitch.setChecked(soundOnTemp);
        optionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                soundOnTemp = isChecked;
            }
        });

        optionSwitch = findViewById(R.id.autoTrackButton);
        optionSwitch.setChecked(autoTrackOnTemp);
        optionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoTrackOnTemp = isChecked;
            }
        });

        optionSwitch = findViewById(R.id.curtainOnButton);
        optionSwitch.setChecked(curtainOnTemp);
        optionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                curtainOnTemp = isChecked;
            }
        });

        RadioGroup radioGroup = findViewById(R.id.movingSpeedGroup);
        RadioButton lowSpeedButton = findViewById(R.id.lowSpeed);
        RadioButton midSpeedButton = findViewById(R.id.midSpeed);
        RadioButton highSpeedButton = findViewById(R.id.highSpeed);
        // Any stored level other than 0 or 1 is shown as high speed.
        switch (movingSpeedLevelTemp) {
            case 0:
                lowSpeedButton.setChecked(true);
                break;
            case 1:
                midSpeedButton.setChecked(true);
                break;
            default:
                highSpeedButton.setChecked(true);
        }

        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.lowSpeed) {
                    movingSpeedLevelTemp = 0;
                } else if (checkedId == R.id.midSpeed) {
                    movingSpeedLevelTemp = 1;
                } else if (checkedId == R.id.highSpeed) {
                    movingSpeedLevelTemp = 2;
                } else {
                    // An unknown id falls back to low speed.
                    movingSpeedLevelTemp = 0;
                }
            }
        };
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

        colorPickerView = findViewById(R.id.colorPickerView);
        colorView = findViewById(R.id.colorView);
        sizeView = findViewById(R.id.sizeView);
        colorSeekBar = findViewById(R.id.colorSeekBar);
        widthSeekBar = findViewById(R.id.widthSeekBar);
        radiusSeekBar = findViewById(R.id.radiusSeekBar);
        // Starts at full brightness to match the slider position of 1000 set below.
        hsvValue = 1;
        // The saved color at full brightness, so the slider alone keeps its hue and saturation.
        float[] savedHsv = new float[3];
        Color.colorToHSV(winnerColorTemp, savedHsv);
        savedHsv[2] = 1;
        pickerDisplayColor = Color.HSVToColor(savedHsv);

        colorPickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float touchX = motionEvent.getX();
                float touchY = motionEvent.getY();
                float[] vector = new float[2];

                // Worked example with a 400x400 view: radius 180, offset 20, center (200,200). A
                // touch at (200,300) gives vector (0,100), distance 100, pickRow 300, pickCol 200.
                // A touch at (500,200) gives distance 300, which is clamped to the rim as vector
                // (180,0), so pickCol becomes 380.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    vector[0] = touchX - viewCenter[0];
                    vector[1] = touchY - viewCenter[1];

                    float distance = (float) Math.sqrt(Math.pow(vector[0], 2) + Math.pow(vector[1], 2));
                    if (distance > radius) {
                        vector[0] = vector[0] * radius / distance;
                        vector[1] = vector[1] * radius / distance;
                        distance = radius;
                    }

                    pickRow = (int) (vector[1] + radius + offset[1]);
                    pickCol = (int) (vector[0] + radius + offset[0]);

                    // acos of the dot product with the unit vector over the length gives only 0 to
                    // 180 degrees; isCW reports true whenever vector[0] is 0 or more, and those
                    // angles are mirrored to cover 180 to 360. For example (100,0) gives 90 then
                    // 270, while (-100,0) stays 90.
                    float angle = (float) Math.toDegrees((float) Math.acos((double) (ref[0] * vector[0] + ref[1] * vector[1]) / distance));
                    if (Utils.isCW(ref, vector)) angle = 360 - angle;

                    // Saturation is the fraction of the radius; Math.min caps rounding just above
                    // 1.
                    float[] displayhsv = {angle, Math.min(distance / radius, 1), 1};
                    pickerDisplayColor = Color.HSVToColor(displayhsv);
                    // The same hue and saturation at the slider's brightness become the working
                    // winner color.
                    displayhsv[2] = hsvValue;
                    pickerSelectedColor = Color.HSVToColor(displayhsv);
                    winnerColorTemp = pickerSelectedColor;
                    colorView.setColorFilter(pickerSelectedColor);

                    // A new bitmap per event keeps pickerBitmap unmarked.
                    Bitmap overlayBitmap = Bitmap.createBitmap(pickerBitmap.getWidth(), pickerBitmap.getHeight(), pickerBitmap.getConfig());
                    Canvas canvas = new Canvas(overlayBitmap);
                    Paint paint = new Paint();
                    paint.setStrokeWidth(8);
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    canvas.drawBitmap(pickerBitmap, new Matrix(), null);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    // The white stroke is drawn first and the fill over it, so with stroke width 8
                    // only a ring about 4 pixels wide shows outside the colored dot.
                    canvas.drawCircle(pickCol, pickRow, 10, paint);
                    paint.setColor(pickerDisplayColor);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(pickCol, pickRow, 10, paint);

                    colorPickerView.setImageBitmap(overlayBitmap);
                }
                // Returning true for every event consumes the gesture, so MOVE events keep
                // arriving after DOWN.
                return true;
            }
        });

        // Set before the listener is attached, so this initial value does not overwrite
        // winnerColorTemp.
        colorSeekBar.setProgress(1000);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float[] selectedHsv = new float[3];
                // Starts from the full-brightness display color, because the selected color at
                // value 0 is black and would lose its hue. Before the wheel is touched,
                // pickerDisplayColor is the saved color at full brightness.
                Color.colorToHSV(pickerDisplayColor, selectedHsv);
                // Example: progress 500 gives brightness 0.5.
                hsvValue = (float) progress / 1000;
                selectedHsv[2] = hsvValue;
                int selectedColor = Color.HSVToColor(selectedHsv);
                colorView.setColorFilter(selectedColor);
                winnerColorTemp = selectedColor;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set before the listener is attached, so updateSizeView is not called here before its
        // canvas exists; the float is truncated to an int.
        widthSeekBar.setProgress((int) ladderWidthTemp);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ladderWidthTemp = progress;
                updateSizeView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusSeekBar.setProgress((int) playerRadiusTemp);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playerRadiusTemp = progress;
                updateSizeView();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView openSourceView = findViewById(R.id.openSourceView);
        openSourceView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), OssLicensesMenuActivity.class);
            startActivity(intent);
        });

        Button saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(v -> {
            // The statics are assigned first and then persisted, so the stored values match what
            // the running game uses; apply writes in the background.
            SharedPreferences.Editor e = MainActivity.sharedPreferences.edit();

            MainActivity.movingSpeedLevel = movingSpeedLevelTemp;
            MainActivity.confettiOn = confettiOnTemp;
            MainActivity.soundOn = soundOnTemp;
            MainActivity.autoTrackOn = autoTrackOnTemp;
            MainActivity.curtainOn = curtainOnTemp;
            MainActivity.playerRadius = playerRadiusTemp;
            MainActivity.ladderWidth = ladderWidthTemp;
            MainActivity.winnerColor = winnerColorTemp;

            e.putInt("movingSpeedLevel", MainActivity.movingSpeedLevel);
            e.putInt("winnerColor", MainActivity.winnerColor);
            e.putBoolean("confettiOn", MainActivity.confettiOn);
            e.putBoolean("soundOn", MainActivity.soundOn);
            e.putBoolean("autoTrackOn", MainActivity.autoTrackOn);
            e.putBoolean("curtainOn", MainActivity.curtainOn);
            e.putFloat("playerRadius", MainActivity.playerRadius);
            e.putFloat("ladderWidth", MainActivity.ladderWidth);
            e.apply();

            // Existing player objects are updated in place so the new sizes and winner color take
            // effect at once.
            for (Player p : MainActivity.playerList) {
                p.radius = MainActivity.playerRadius;
            }
            for (Player p : MainActivity.winnerList) {
                p.radius = MainActivity.playerRadius;
                p.color = MainActivity.winnerColor;
            }
            // RESULT_OK tells the caller that settings were saved.
            setResult(RESULT_OK, new Intent());
            finish();
        });

    }

    /**
     * Clears the whole preview bitmap, then draws a gray vertical line of the ladder width down
     * the center and a blue dot of the player radius in the middle; invalidate is needed because
     * the bitmap shown by sizeView was changed in place. sizeCanvas must already exist, so this
     * only works after onWindowFocusChanged.
     */
    void updateSizeView() {
        sizeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        sizePaint.setStrokeWidth(ladderWidthTemp);
        sizePaint.setColor(Color.GRAY);
        sizePaint.setStyle(Paint.Style.STROKE);
        sizeCanvas.drawLine(sizeView.getWidth()/2.0f, 0, sizeView.getWidth()/2.0f, sizeView.getHeight(), sizePaint);
        sizePaint.setColor(Color.BLUE);
        sizePaint.setStyle(Paint.Style.FILL);
        sizeCanvas.drawCircle(sizeView.getWidth()/2.0f,  sizeView.getHeight()/2.0f, playerRadiusTemp, sizePaint);
        sizeView.invalidate();
    }

    /**
     * View sizes are known here, unlike in onCreate; this runs on every focus change, and each run
     * rebuilds both bitmaps, which also removes the wheel marker.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int width = colorPickerView.getWidth();
        int height = colorPickerView.getHeight();
        viewCenter[0] = width / 2.0f;
        viewCenter[1] = height / 2.0f;
        imageSize = Math.min(width, height);
        // Example: imageSize 400 gives radius 180 and offset 20, so radius plus offset is 200,
        // half the bitmap.
        radius = imageSize / 2.0f * 0.9f;
        offset[0] = imageSize / 2.0f * 0.1f;
        offset[1] = imageSize / 2.0f * 0.1f;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_picker);
        // The scaled image is copied as mutable ARGB_8888 so canvases can draw on it.
        pickerBitmap = Bitmap
                .createScaledBitmap(bitmap, imageSize, imageSize, true)
                .copy(Bitmap.Config.ARGB_8888, true);

        colorPickerView.setImageBitmap(pickerBitmap);
        // Shows the saved winner color until the wheel or slider changes it.
        colorView.setColorFilter(winnerColorTemp);

        sizePath = new Path();
        Bitmap sizeBitmap = Bitmap.createBitmap(sizeView.getWidth(), sizeView.getHeight(), Bitmap.Config.ARGB_8888);
        sizeCanvas = new Canvas(sizeBitmap);
        sizeView.setImageBitmap(sizeBitmap);
        updateSizeView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without saving, dropping all working copies.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
