/*
 * Connects a single on-screen Android EditText to native game code, and every instance reuses it
 * through the static editText, inputMethodManager and isShowing, so each new object re-initialises
 * the one field. The constructor schedules initEditText, and most setters post small Runnable
 * tasks to the UI thread. Edit events go to glView's queue, and the watcher thread blocks on a
 * lock until the task sets a done flag. Each user edit passes through beforeTextChanged, which
 * saves lastText, then onTextChanged, which asks jniChangeCharacter whether to accept it, then
 * afterTextChanged, which either reverts to lastText or confirms with jniDidChange. initialize
 * must run before any object is built, hide, the Done action or the IME back key close editing,
 * and releaseAll tears the shared state down.
 */
package com.brivitor.piratesjourney.utils.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;
import com.brivitor.piratesjourney.utils.system.Logger;
import com.brivitor.piratesjourney.utils.view.IImeBackKeyListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

public class TextObject
        implements
        TextWatcher,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        TextView.OnEditorActionListener,
        IImeBackKeyListener {
    /**
     * Set by initialize and nulled by releaseAll; onFocusChange checks for null, the other users
     * assume initialize has run.
     */
    public static InputMethodManager inputMethodManager = null;

    /**
     * Cancelled and cleared, together with timerTask, by releaseAll.
     */
    public static Timer timer = null;
    public static TimerTask timerTask = null;
    /**
     * Created lazily by initEditText, hidden by releaseSelf and removed by releaseAll.
     */
    public static EditText editText = null;

    /**
     * Set to true only by InitUiTask, after initEditText has finished.
     */
    volatile boolean initDone = false;

    private String inputName = null;
    private boolean isTextView = false;
    /**
     * Start index of the last edit seen by onTextChanged, not the live cursor; getCursorPosition
     * reads the field's selection instead.
     */
    private int cursorPosition = 0;

    // set by the callbacks that run on the renderer thread
    volatile boolean callbackDone = false;
    /**
     * Completion flag shared by two handshakes: HideTask sets it for hide, and MoveTask sets it
     * for setPos.
     */
    volatile boolean hideDone = false;

    /**
     * Static, so it gates the watcher and editor callbacks of every instance; it is true only from
     * the end of initEditText until releaseSelf or InitUiTask clears it.
     */
    public static boolean isShowing = false;

    /**
     * True while the field is closing; it makes getText read the live field instead of lastText.
     */
    private volatile boolean releasing = false;
    private boolean pendingUpdate = false;
    boolean resized = false;
    private boolean enabled = true;

    /**
     * Zero or less means no limit; otherwise handleAfterTextChange reverts any edit longer than
     * this as measured by utf8Length.
     */
    private int maxLength = 0;
    /**
     * Content from before the latest user edit, saved by beforeTextChanged; restoreText puts it
     * back, and getText returns it when the last edit replaced nothing.
     */
    private String lastText = "";
    /**
     * Set while restoreText edits the field, so the watcher callbacks skip the edits it triggers.
     */
    private boolean isSelfEditing = false;
    /**
     * The before count from the last onTextChanged call; above zero means the last edit replaced
     * or deleted characters.
     */
    private int replacedLength = 0;
    /**
     * Monitor for the edit handshake with ChangeCharacterTask and DidChangeTask.
     */
    String textLock = "";
    /**
     * Result of the last jniChangeCharacter call; false makes afterTextChanged revert the edit.
     */
    volatile boolean canTextChange = true;
    private String pendingText = "";
    /**
     * Monitor for the close handshakes with HideTask and EndEditingTask.
     */
    String hideLock = "";
    /**
     * Monitor for the setPos handshake with MoveTask.
     */
    String positionLock = "";

    private native static void initJNI();

    native static void releaseJNI();

    public TextObject(final String instName, final String type,
            final String keyboardType, final String content, final int x,
            final int y, final int width, final int height,
            final boolean enable, final int alpha, final int fontSize, final int fontColor) {
        Logger.logInfo(
                "TextObject",
                String.format("Init info:\nm_instname: %s, type: %s, keyboardType: %s, content: %s, x: %d, y: %d, w: %d, h: %d, enable: %s, alpha: %d, fontSize: %d, fontColor: %d",
                        instName, type, keyboardType, content, x, y, width,
                        height, enable, alpha, fontSize, fontColor));
        initDone = false;
        if (editText == null || editText.getVisibility() == View.INVISIBLE) {
            // runOnUiThread runs the task immediately when the caller is already on the UI thread
            // and later otherwise; callers should wait for initDone before using the field.
            GameActivity.instance.runOnUiThread(new InitUiTask(this, instName,
                    type, keyboardType, content, x, y, width, height, enable, alpha, fontSize, fontColor));
        } else {
            GameActivity.gameHandler.postDelayed(new InitUiTask(this,
                    instName, type, keyboardType, content, x, y, width, height,
                    enable, alpha, fontSize, fontColor), 1000);
        }
    }

    /**
     * Must run before any TextObject is created: it caches the input method service and sets up
     * the native side through initJNI.
     */
    public static void initialize() {
        inputMethodManager = (InputMethodManager) GameActivity.instance
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        initJNI();
    }

    private void applyTextColor(int textColor, int alpha) {
        // A plain RGB colour, with no alpha bits of its own, takes the separate alpha.
        if ((textColor >>> 24) == 0) {
            // Example: colour 0x00FF0000 with alpha 128 becomes 0x80FF0000, while a colour with
            // any top-byte bits set keeps its own alpha.
            textColor |= alpha << 24;
        }
        editText.setTextColor(textColor);
    }

    /**
     * Runs after native code has judged the edit in onTextChanged; an accepted edit blocks this
     * thread until DidChangeTask reports back.
     */
    private void handleAfterTextChange(Editable content)
            throws InterruptedException {
        Logger.logVerbose("TextObject", "start nativeAfterTextChanged, canTextChange? " + canTextChange);
        if (!canTextChange) {
            // Rejected by native code: the text saved in beforeTextChanged is put back.
            restoreText(content);
        } else if (maxLength > 0 && utf8Length(content.toString()) > maxLength) {
            // Too long, for example maxLength 5 with content "abcdef" (6), so the field reverts to
            // lastText.
            restoreText(content);
        } else {
            // Cleared before queueing, so the wait below ends only on this task's signal.
            callbackDone = false;
            GameActivity.instance.glView.queueEvent(new DidChangeTask(this));
            synchronized (textLock) {
                // The loop guards against spurious wakeups, and wait releases textLock so
                // DidChangeTask can enter it.
                while (!callbackDone) {
                    textLock.wait();
                }
            }
        }
    }

    /**
     * Maps a keyboard type name to an InputType; null, empty, unknown names and NamePhonePad all
     * stay plain text.
     */
    private void applyInputType(String keyboardType) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        if (keyboardType == null || keyboardType.length() < 1
                || keyboardType.equals("ASCIICapable")) {
            inputType = InputType.TYPE_CLASS_TEXT;
        } else if (keyboardType.equals("NumbersAndPunctuation")) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if (keyboardType.equals("URL")) {
            inputType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_URI;
        } else if (keyboardType.equals("NumberPad")) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if (keyboardType.equals("PhonePad")) {
            inputType = InputType.TYPE_CLASS_PHONE;
        } else if (keyboardType.equals("NamePhonePad")) {
            // keeps the plain text input type
        } else if (keyboardType.equals("EmailAddress")) {
            inputType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (keyboardType.equals("Password")) {
            inputType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        // Example: "Password" on a TextView combines the text class, the password variation and
        // the multi-line flag.
        if (isTextView) {
            inputType = inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        editText.setInputType(inputType);
    }

    /**
     * Blocks the calling thread until ChangeCharacterTask has stored native code's verdict in
     * canTextChange.
     */
    private void notifyTextChanged(String content, int start,
            int lengthOfChange) throws InterruptedException {
        Logger.logVerbose(
                "TextObject",
                String.format(
                        "nativeOnTextChanged start, str: %s, length: %d, position: %d, range: %d",
                        content, content.length(), start, lengthOfChange));
        // Defaults to accepting; ChangeCharacterTask overwrites it before it sets callbackDone.
        canTextChange = true;
        callbackDone = false;
        GameActivity.instance.glView
                .queueEvent(new ChangeCharacterTask(this, content, start, lengthOfChange));
        synchronized (textLock) {
            while (!callbackDone) {
                textLock.wait();
            }
        }
        Logger.logVerbose("TextObject",
                "finish nativeOnTextChanged, canTextChange? " + canTextChange);
    }

    /**
     * Called by InitUiTask: it creates the shared field on first use and otherwise only resets its
     * height, then resets content, input type, colour, listeners, focus and keyboard.
     */
    final void initEditText(final String instName, final String type,
            final String keyboardType, final String content, final int x,
            final int y, final int width, final int height,
            final boolean enable, final int alpha, final int fontSize, final int fontColor) {
        inputName = instName;
        enabled = enable;

        if (type.equals("TextView")) {
            isTextView = true;
        }

        // Height will be 25% for TextView and 1/7 for other kinds of edittext
        float screenHeight = DeviceInfo.getScreenHeight();
        // Example: a screen height of 1400 gives 350 for a TextView and 200 for other types,
        // truncated by the int cast.
        int editTextHeight = (int) ((isTextView ? 0.25f : 0.14285715f) * screenHeight);
        Logger.logInfo("TextObject", "EditText Height: " + editTextHeight);

        // First use: the field is built at full screen width in the top-left corner and added to
        // the game layout once; later calls reuse it.
        if (editText == null) {
            editText = new EditText(GameActivity.instance);
            editText.setPadding(2, 0, 2, 0);
            editText.setGravity(Gravity.LEFT | Gravity.TOP );
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DeviceInfo.getScreenWidth(), editTextHeight);
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = 0;
            GameActivity.instance.getGameLayout().addView(editText,
                    layoutParams);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE
                    | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            editText.setBackgroundResource(R.drawable.edit_text_shape);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            // Reuse: only the height is updated, so width and margins keep whatever setSize and
            // setPos last applied.
            RelativeLayout.LayoutParams marginParam = (RelativeLayout.LayoutParams) editText
                    .getLayoutParams();
            marginParam.height = editTextHeight;
            editText.setLayoutParams(marginParam);
        }

        editText.bringToFront();

        // reset text
        editText.setVisibility(View.VISIBLE);
        editText.setEnabled(true);
        // Set before attachListeners below, so this instance's watcher does not forward the
        // initial content to native code.
        editText.setText(content);
        // Places the cursor after the last character of the initial content.
        editText.setSelection(content.length());

        applyInputType(keyboardType);
        applyTextColor(fontColor, alpha);

        // set ImeBackKey listener
        GameActivity.instance.getGameLayout().setImeBackKeyListener(this);
        // add listeners
        attachListeners();

        // Focus fires onFocusChange, which also asks for the soft keyboard.
        editText.requestFocus();

        releasing = false;
        // From here on the watcher callbacks forward edits to native code.
        isShowing = true;
        GameActivity.instance.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        Logger.logWarning("TextObject", "init mEditText complete!");
    }

    public native void jniEndEditing();

    public native void jniDidChange();

    /**
     * Asks native code whether to accept an edit; true keeps it, false makes afterTextChanged
     * revert it.
     */
    public native boolean jniChangeCharacter(String content, int start,
            int lengthOfChange);

    public native void jniNotifyKeyboardHidden();

    /**
     * Counts chars after encoding the string to UTF-8 bytes and decoding those bytes back.
     */
    private int utf8Length(String s) {
        int count = 0;
        try {
            // Example: "héllo" encodes to 6 bytes and decodes back to 5 chars, so the result is 5.
            count = Charset.forName("UTF-8")
                    .decode(ByteBuffer.wrap(s.getBytes("UTF-8"))).length();
        } catch (UnsupportedEncodingException e) {
            // On failure count stays 0, which never exceeds a positive maxLength.
            Logger.logException("TextObject", e);
        }

        return count;
    }

    /**
     * clear and append each fire the watcher callbacks; isSelfEditing makes them return early, so
     * the revert is neither sent to native code nor saved as lastText.
     */
    private void restoreText(Editable content) {
        isSelfEditing = true;
        content.clear();
        content.append(lastText);
        isSelfEditing = false;
    }

    /**
     * Non-blocking: the text is appended later on the UI thread and, while the field is showing,
     * goes through the watcher like a user edit.
     */
    public void addText(final String text) {
        Logger.logInfo("TextObject", String.format("addText: %s", text));
        GameActivity.instance.runOnUiThread(new AppendTextTask(this, text));
    }

    /**
     * Static teardown: it queues the native release on glView, cancels the timers, detaches the
     * shared field and drops the input method service; initialize must run again before reuse.
     */
    public static void releaseAll() {
        GameActivity.instance.glView.queueEvent(new ReleaseJniTask());
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;

        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (editText != null) {
            // With the field removed and nulled, the next initEditText builds a new one.
            GameActivity.instance.getGameLayout().removeView(editText);
            editText = null;
        }
        inputMethodManager = null;
    }

    /**
     * Closes editing from UI callbacks: native end-of-editing runs in EndEditingTask on glView
     * while this thread hides the field and waits.
     */
    private void dismissKeyboard() {
        clearImeBackListener();
        releasing = true;
        callbackDone = false;
        GameActivity.instance.glView.queueEvent(new EndEditingTask(this));
        // EndEditingTask also locks hideLock, so its signal can only arrive once wait below
        // releases the monitor.
        synchronized (hideLock) {
            releaseSelf();
            while (!callbackDone) {
                try {
                    // Interrupts are logged, and the loop keeps waiting until callbackDone is set.
                    hideLock.wait();
                } catch (InterruptedException e) {
                    Logger.logException("TextObject", e);
                }
            }
        }
    }

    /**
     * Pairs with releaseSelf, which removes each of these listeners.
     */
    private void attachListeners() {
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
    }

    /**
     * Stops the layout from routing the IME back key here once closing starts.
     */
    private void clearImeBackListener() {
        GameActivity.instance.getGameLayout().setImeBackKeyListener(null);
    }

    public String getInputName() {
        return inputName;
    }

    @Override
    public void afterTextChanged(Editable content) {
        Logger.logWarning(
                "TextObject",
                String.format(
                        "%s afterTextChanged, content: %s, isShowing? %s, isFromSelfReverse? %s",
                        inputName, content, isShowing, isSelfEditing));
        // Ignored while the field is not showing, such as during the reset in initEditText or
        // after releaseSelf.
        if (isShowing) {
            if(isSelfEditing) {
                return;
            }
            try {
                handleAfterTextChange(content);
            } catch (InterruptedException e) {
                Logger.logException("TextObject", e);
            }
        }
    }

    /**
     * Hides the keyboard here, then takes the same close path as the Done action.
     */
    @Override
    public void onImeBackKey() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        GameActivity.instance.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dismissKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        Logger.logWarning(
                "TextObject",
                String.format(
                        "%s beforeTextChanged, content: %s, isShowing? %s, isFromSelfReverse? %s",
                        inputName, s, isShowing, isSelfEditing));
        // Saved before each user edit so handleAfterTextChange can revert to it; the edits made by
        // restoreText are skipped so the saved value survives.
        if (isShowing && !isSelfEditing) {
            // remember the content so a rejected change can be restored
            lastText = s.toString();
        }
    }

    /**
     * Reads the live selection, unlike getMCursorPosition, which returns the start of the last
     * edit.
     */
    public int getCursorPosition() {
        return editText.getSelectionStart();
    }

    public String getText() {
        String content = "";
        // Returns the live text when the last edit replaced characters or the field is closing,
        // and otherwise the text from before the last edit; for example, typing "c" after "ab" has
        // before 0, so this returns "ab".
        if (replacedLength > 0 || releasing) {
            content = editText.getText().toString();
        } else {
            content = lastText;
        }
        Logger.logInfo("TextObject", String.format("getText: %s", content));
        return content;
    }

    /**
     * Closes editing from the caller's thread: HideTask runs on gameHandler while this thread
     * waits, and then this thread makes the native end-of-editing calls itself.
     */
    public void hide() throws InterruptedException {
        Logger.logInfo("TextObject", String.format("hide, mEditText == null? %s", editText == null));
        clearImeBackListener();
        releasing = true;
        hideDone = false;
        GameActivity.gameHandler.post(new HideTask(this));
        synchronized (hideLock) {
            // wait releases hideLock so HideTask can enter it and set hideDone.
            while (!hideDone) {
                hideLock.wait();
            }
            jniEndEditing();
            jniNotifyKeyboardHidden();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (isShowing) {
            Logger.logWarning("TextObject",
                    String.format("%s onEditorAction, actionId: %d", inputName, actionId));
            // Only the Done action closes editing; returning false leaves the event to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                inputMethodManager.hideSoftInputFromWindow(
                        editText.getWindowToken(), 0);
                GameActivity.instance.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissKeyboard();
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.logWarning(
                "TextObject",
                String.format("%s onFocusChange, hasFocus: %s", inputName,
                hasFocus));
        // inputMethodManager is null after releaseAll.
        if (hasFocus && inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText,
                    InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (isShowing) {
            Logger.logWarning("TextObject",
                    String.format("%s onKey, keyCode: %d", inputName, keyCode));
        }
        // Returning false means keys are only logged, never consumed.
        return false;
    }

    /**
     * Replaces the content later on the UI thread; while the field is showing, the change goes
     * through the watcher and native code like a user edit.
     */
    public void setText(final String text) {
        Logger.logInfo("TextObject", String.format("setText: %s", text));
        GameActivity.instance.runOnUiThread(new SetTextTask(this, text));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored before the isShowing check, so getText sees the replaced count of every change,
        // reverts included.
        this.replacedLength = before;
        Logger.logWarning(
                "TextObject",
                String.format(
                        "%s onTextChanged, content: %s, start: %d, before: %d, count: %d, isShowing? %s, isFromSelfReverse? %s",
                        inputName, s, start, before, count, isShowing,
                        isSelfEditing));
        if (isShowing) {
            if(isSelfEditing) {
                return;
            }
            cursorPosition = start;
            try {
                // A pure deletion (count 0) is sent as a backspace, and otherwise all text from
                // start onward is sent; for example, "abc" with X typed at index 1 gives start 1,
                // count 1 and value "Xbc".
                final String value = count == 0 ? "\b" : s.toString()
                        .substring(start);
                notifyTextChanged(value, start, count);
            } catch (InterruptedException e) {
                Logger.logException("TextObject", e);
            }
        }
    }

    /**
     * Only logs; closing is done by hide, dismissKeyboard and releaseSelf.
     */
    public void release() {
        Logger.logWarning("TextObject", String.format("%s release", inputName));
    }

    // clearListeners, and hide
    final void releaseSelf() {
        // Called with hideLock held by dismissKeyboard and HideTask; clearing the static isShowing
        // first makes callbacks fired by the following focus and enable changes do nothing.
        Logger.logWarning("TextObject",
                String.format("%s releaseSelf", inputName));
        isShowing = false;
        editText.clearFocus();
        editText.setEnabled(false);
        editText.setOnFocusChangeListener(null);
        editText.setOnKeyListener(null);
        editText.setOnEditorActionListener(null);
        editText.removeTextChangedListener(this);
        // An invisible field lets the next constructor run InitUiTask at once instead of after the
        // delay.
        editText.setVisibility(View.INVISIBLE);
    }

    /**
     * Skipped once releaseAll has removed the field; otherwise the index is applied later on the
     * UI thread.
     */
    public void setCursorPosition(final int position) {
        Logger.logInfo("TextObject", String.format("setCursorPosition: %d", position));
        if (editText != null) {
            GameActivity.instance.runOnUiThread(new SetSelectionTask(this,
                    position));
        }
    }

    public int getMCursorPosition() {
        Logger.logVerbose("TextObject", "getMCursorPosition: " + cursorPosition);
        return cursorPosition;
    }

    /**
     * Changes only the stored edit start; setCursorPosition is what moves the field's cursor.
     */
    public void setMCursorPosition(int cursorPosition) {
        this.cursorPosition = cursorPosition;
    }

    /**
     * Zero or below turns off the limit that handleAfterTextChange checks.
     */
    public void setMaxLength(final int length) {
        maxLength = length;
    }

    // x,y should scale
    public void setPos(int xPoint, int yPoint) {
        // Scales game coordinates to screen pixels and truncates them; for example, x 100 with a
        // width scale of 1.5 gives a left margin of 150.
        int newX = (int) (xPoint * DeviceInfo.getWidthScale());
        int newY = (int) (yPoint * DeviceInfo.getHeightScale());
        Logger.logInfo("TextObject", String.format("setPos, x %d, y %d, newX %d, newY %d", xPoint, yPoint, newX, newY));
        // Cleared before posting; MoveTask sets it under positionLock while this thread waits,
        // logging and retrying on interrupt.
        hideDone = false;
        GameActivity.instance.runOnUiThread(new MoveTask(this, newX, newY));
        synchronized (positionLock) {
            while (!hideDone) {
                try {
                    positionLock.wait();
                } catch (InterruptedException e) {
                    Logger.logException("TextObject", e);
                }
            }
        }
    }

    /**
     * Non-blocking, unlike setPos: ResizeTask applies the scaled size later, and nothing happens
     * when no field exists.
     */
    public void setSize(int width, int height) {
        if (null != editText){
            int newWidth = (int) (width * DeviceInfo.getWidthScale());
            int newHeight = (int) (height * DeviceInfo.getHeightScale());
            Logger.logInfo("TextObject", String.format("setSize, w %d, h %d, newW %d, newH %d", width, height, newWidth, newHeight));
            GameActivity.instance.runOnUiThread(new ResizeTask(this, newWidth, newHeight));
        }
    }

    /**
     * Only logs; initEditText shows the field when the object is created.
     */
    public void show() {
        Logger.logInfo("TextObject", String.format("show, mEditText == null? %s", editText == null));
    }
}
