/*
 * Checks the text field TextObject shows when the engine opens one: a single static EditText
 * placed in the game layout. The field is fed from the render thread through
 * GameTestSupport.fromEngine and from the input method through a fresh InputConnection. Typing,
 * deleting, done and back each reach the engine as jni calls, which the tests read from
 * engineCalls.
 */
package com.brivitor.piratesjourney.utils.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.GameTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextObjectTest {
    /**
     * Each test's launch sets this, and closeGame uses it, so every test must assign it.
     */
    private ActivityController<GameActivity> game;

    @After
    public void closeGame() {
        // releaseResources drops the one shared field, so the next test starts without it.
        game.pause().stop().destroy();
    }

    // The engine calls from its render thread.
    private static TextObject open(String keyboardType, String content) {
        TextObject[] field = new TextObject[1];
        GameTestSupport.fromEngine(() -> field[0] = new TextObject("name", "TextField", keyboardType, content,
                0, 0, 200, 40, true, 255, 20, -1));
        assertEquals(View.VISIBLE, TextObject.editText.getVisibility());
        return field[0];
    }

    private static InputConnection ime() {
        return TextObject.editText.onCreateInputConnection(new EditorInfo());
    }

    /**
     * times is a running total, because the call log still holds earlier closes; a second close in
     * the same test therefore expects 2.
     */
    private static void assertClosedAndHeard(int times) {
        assertEquals(View.INVISIBLE, TextObject.editText.getVisibility());
        List<String> calls = GameTestSupport.engineCalls();
        assertEquals(times, Collections.frequency(calls, "jniEndEditing()"));
        assertEquals(times, Collections.frequency(calls, "jniNotifyKeyboardHidden()"));
    }

    @Test
    public void fieldTakesTypingAndClosesOnDoneOrBack() {
        game = GameTestSupport.launch();
        open("EmailAddress", "jack@sea");
        assertSame(GameActivity.instance.getGameLayout(), TextObject.editText.getParent());
        assertEquals("jack@sea", TextObject.editText.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                TextObject.editText.getInputType());

        ime().commitText("s", 1);
        List<String> calls = GameTestSupport.engineCalls();
        // The 8 is where the s lands, at the end of the eight-character content, and the change is
        // followed by jniDidChange.
        assertEquals("jniChangeCharacter(s, 8, 1)", calls.get(calls.size() - 2));
        assertEquals("jniDidChange()", calls.get(calls.size() - 1));

        ime().performEditorAction(EditorInfo.IME_ACTION_DONE);
        assertClosedAndHeard(1);

        open("", "");
        View window = GameActivity.instance.getWindow().getDecorView();
        // Back is sent before the input method sees it, as a down and up pair, and must close the
        // field just as done did.
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosedAndHeard(2);
    }

    @Test
    public void typedTextTakesTheEnginesColour() {
        game = GameTestSupport.launch();
        // A colour with no alpha bits is shown opaque, so 0x336699 becomes 0xFF336699, while a
        // colour that already has 0xFF alpha keeps its value.
        GameTestSupport.fromEngine(() -> new TextObject("name", "TextField", "", "", 0, 0, 200, 40, true, 255, 20, 0x336699));
        assertEquals(0xFF336699, TextObject.editText.getCurrentTextColor());
        // Done closes the first field before the second one opens on the same shared EditText.
        ime().performEditorAction(EditorInfo.IME_ACTION_DONE);
        GameTestSupport.fromEngine(() -> new TextObject("name", "TextField", "", "", 0, 0, 200, 40, true, 255, 20, 0xFF112233));
        assertEquals(0xFF112233, TextObject.editText.getCurrentTextColor());
    }

    @Test
    public void keyboardRules() {
        game = GameTestSupport.launch();
        TextObject field = open("", "abc");
        GameTestSupport.fromEngine(() -> field.setText("Jolly"));
        assertEquals("Jolly", TextObject.editText.getText().toString());
        GameTestSupport.fromEngine(() -> field.addText(" Roger"));
        assertEquals("Jolly Roger", TextObject.editText.getText().toString());
        GameTestSupport.fromEngine(() -> field.setCursorPosition(5));
        assertEquals(5, TextObject.editText.getSelectionStart());

        // The cursor at 5 sits after "Jolly", so deleting one character before it removes the y at
        // index 4, which the engine hears as a backspace at 4.
        ime().deleteSurroundingText(1, 0);
        assertEquals("Joll Roger", TextObject.editText.getText().toString());
        assertTrue(GameTestSupport.engineCalls().contains("jniChangeCharacter(\b, 4, 0)"));

        // "Joll Roger" is already 10 characters, so a limit of 10 rejects the s.
        field.setMaxLength(10);
        ime().commitText("s", 1);
        assertEquals("Joll Roger", TextObject.editText.getText().toString());
    }
}
