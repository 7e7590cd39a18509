/*
 * Builds a full-screen, half-transparent black overlay holding a dialog-coloured panel with a
 * title, a 24-hour TimePicker preset to the current hour and minute, and a two-button row.
 * Pressing the second button turns the picked time into a millisecond offset from the moment the
 * panel was built, plus an "HH:mm" label, and passes both to the TimeListener. The first button
 * reports a cancel. All views are created and wired once in the constructor, and then the picker
 * is recoloured by one of two paths chosen by API level.
 */
package com.calldorado.android.ui.wic;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import app.callerid.StringsRegistry;

import com.calldorado.android.Logger2;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.util.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;

public class TimePickerLayout extends  FrameLayout{

    private static final String TAG = TimePickerLayout.class.getSimpleName();
    private Context context;
    private TimePicker timePicker;
    /**
     * Receives the button results and may be null; in that case cancel does nothing and confirm
     * only writes its log lines.
     */
    private final TimeListener timeListener;

    public interface TimeListener {
        /**
         * totalDelayMillis is measured from when the layout was built, not from the tap, and time
         * is the zero-padded 24-hour label.
         */
        void onTimeSelected(long totalDelayMillis, String time);
        void onCancel();
    }

    public TimePickerLayout(Context context, TimeListener timeListener){
        super(context);
        this.context = context;
        this.timeListener = timeListener;
        init();
    }

    private void init(){
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setBackgroundColor(DeviceUtils.applyAlpha(Color.BLACK, 0.5f));
        frame.setPadding(DeviceUtils.dpToPx(20, context), DeviceUtils.dpToPx(20, context), DeviceUtils.dpToPx(20, context), DeviceUtils.dpToPx(20, context));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(XMLAttributes.getInstance(context).getDialogBgColor());


        StringsRegistry.BaseStrings strings = StringsRegistry.getStringsForLocale(context);

        TextView textView = DialogHandler.createTextView(context, strings.pickATime);
        textView.setTextColor(Color.BLACK);
        layout.addView(textView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timePicker = new TimePicker(context);
        timePicker.setEnabled(true);
        timePicker.setIs24HourView(true);
        Calendar calendar = Calendar.getInstance();
        // These values are captured once here and reused by the confirm handler, so its offset
        // stays anchored to construction time even if the panel stays open for minutes.
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = calendar.get(Calendar.MINUTE);
        timePicker.setCurrentHour(currentHour);
        timePicker.setCurrentMinute(currentMinute);
        layout.addView(timePicker, layoutParams);
        ViewGroup horitontal_layout = DialogHandler.createHorizontalLayout(context);
        horitontal_layout.addView(DialogHandler.createActionButton(context));
        horitontal_layout.addView(DialogHandler.createTextButton(context, strings.okay));

        layout.addView(horitontal_layout);
        // The buttons are found by position, so they must stay added in this order: the action
        // button first at index 0 (cancel), then the text button at index 1 (confirm).
        Button buttonCancel = (Button)horitontal_layout.getChildAt(0);
        Button buttonDelay = (Button)horitontal_layout.getChildAt(1);


        buttonCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (timeListener != null) {
                    timeListener.onCancel();
                }
            }
        });



        buttonDelay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With the 24-hour view, hour runs from 0 to 23 and minute from 0 to 59.
                int  hour  = timePicker.getCurrentHour();
                int minute = timePicker.getCurrentMinute();
                Logger2.logInfo(TAG, "onTimeChanged hourOfDay: " + hour);
                Logger2.logInfo(TAG, "onTimeChanged minute: " + minute);
                // Measured against the time at which the picker was created
                int totalCurrentMillis = (currentHour * 60 * 60 * 1000) + (currentMinute * 60 * 1000);

                int totalPickedMillis = (hour * 60 * 60 * 1000) + (minute * 60 * 1000);

                String time;
                    // Pads each part to two digits; for example, 7 and 5 become "07:05", and 12
                    // and 3 become "12:03".
                    if (hour < 10 && minute < 10) {
                        time = "0" + hour + ":0" + minute;
                    } else if (hour < 10) {
                        time = "0" + hour + ":" + minute;
                    } else if (minute < 10) {
                        time = hour + ":0" + minute;
                    } else {
                        time = hour + ":" + minute;
                    }

                // Built at 14:30 and picked at 16:05 gives 57,900,000 minus 52,200,000, which is
                // 5,700,000 ms (95 minutes); picking a time earlier than the build time gives a
                // negative value, because nothing here wraps to the next day.
                int totalDelayMillis = totalPickedMillis - totalCurrentMillis;
                Logger2.logDebug(TAG,"totalPickedMillis"+totalPickedMillis+", totalCurrentMillis"+totalCurrentMillis+", totalDelayMillis "+totalDelayMillis);
                if (timeListener != null) {
                    timeListener.onTimeSelected(totalDelayMillis, time);
                }
            }
        });

        // From Lollipop on, the picker only gets a dark grey background; below that, the inner
        // NumberPicker text is tinted through reflection.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setTimepickerColour();
        }else{
            setTimepickerLegacyColour();
        }
        frame.addView(layout, params);
        this.addView(frame);
    }

    /**
     * Sets a dark grey background, then prints to standard output the declared fields of
     * TimePicker, and of the type of any field named mDelegate, as modifiers, simple type name and
     * name; nothing else on the picker is changed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTimepickerColour(){
        Resources.getSystem().getIdentifier("radial_picker", "id", "android");
        timePicker.setBackgroundColor(Color.DKGRAY);
        Field[] fields = TimePicker.class.getDeclaredFields();
        if(fields != null) {
            System.out.printf("%d fields:%n",fields.length);
            for (Field field : fields){
                System.out.printf("%s %s %s%n",
                        Modifier.toString(field.getModifiers()),
                        field.getType().getSimpleName(),
                        field.getName()
                );
                if(field.getName().equals("mDelegate")){
                    Field[] delegateFields = field.getType().getDeclaredFields();
                    for (Field field2 : delegateFields){
                        System.out.printf("%s %s %s%n",
                                Modifier.toString(field2.getModifiers()),
                                field2.getType().getSimpleName(),
                                field2.getName()
                        );
                    }
                }
            }
        }
    }

    /**
     * Looks up the platform ids for the hour, minute and AM/PM spinners; recolouring runs only if
     * all three resolve to NumberPicker views, otherwise the picker keeps its default colours.
     */
    private void setTimepickerLegacyColour(){
        int hour_numberpicker_id = Resources.getSystem().getIdentifier(
                "hour", "id", "android");
        int minute_numberpicker_id = Resources.getSystem().getIdentifier(
                "minute", "id", "android");
        int amPm_numberpicker_id = Resources.getSystem().getIdentifier(
                "amPm", "id", "android");

        if (((View) timePicker).findViewById(hour_numberpicker_id) instanceof NumberPicker &&
                ((View) timePicker).findViewById(minute_numberpicker_id) instanceof NumberPicker &&
                ((View) timePicker).findViewById(amPm_numberpicker_id) instanceof NumberPicker) {

            NumberPicker hourPicker = (NumberPicker) ((View) timePicker)
                    .findViewById(hour_numberpicker_id);
            NumberPicker minutePicker = (NumberPicker) ((View) timePicker)
                    .findViewById(minute_numberpicker_id);
            NumberPicker amPmPicker = (NumberPicker) ((View) timePicker)
                    .findViewById(amPm_numberpicker_id);

            setNumberpickerTextColour(hourPicker);
            setNumberpickerTextColour(minutePicker);
            setNumberpickerTextColour(amPmPicker);
        }
    }

    /**
     * For each EditText child, reads the private mSelectorWheelPaint field by reflection, turns
     * that Paint and the EditText dark grey, and invalidates the picker so the wheel redraws. The
     * field is looked up on the runtime class, so a subclass that does not declare it throws
     * NoSuchFieldException. Each reflection failure is logged as a warning before any colour
     * changes, and a null picker is ignored.
     */
    private void setNumberpickerTextColour(NumberPicker number_picker){
        if(number_picker != null){
            final int count = ((ViewGroup) number_picker).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) number_picker).getChildAt(i);
                if (child instanceof EditText) {
                    try {
                        java.lang.reflect.Field selectorWheelPaintField = number_picker
                                .getClass().getDeclaredField("mSelectorWheelPaint");
                        selectorWheelPaintField.setAccessible(true);
                        ((Paint) selectorWheelPaintField.get(number_picker)).setColor(Color.DKGRAY);
                        ((EditText) child).setTextColor(Color.DKGRAY);
                        ((View) number_picker).invalidate();
                    } catch (NoSuchFieldException e) {
                        Logger2.logWarningWithException(TAG, "setNumberPickerTextColor", e);
                    } catch (IllegalAccessException e) {
                        Logger2.logWarningWithException(TAG, "setNumberPickerTextColor", e);
                    } catch (IllegalArgumentException e) {
                        Logger2.logWarningWithException(TAG, "setNumberPickerTextColor", e);
                    }
                }
            }
        }
    }
}
