/*
 * Robolectric tests that drive ImageEditor through its buttons, list cells and touch events. They
 * check the resulting stickers, frames, filters, saved file and share screen. Each test first
 * resets the text style in Constants, since those statics keep values from earlier tests. It then
 * opens the editor with the intent from MainActivityTest.pickPhoto, a 400x200 single-colour photo.
 * The helpers idle the main looper after every event or click, so posted work runs before any
 * assertion.
 */
package com.garreza.selfiecamera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.selfiecamera.photo.utils.Constants;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageEditorTest {
    private ActivityController<ImageEditor> controller;
    private ImageEditor editor;
    /**
     * Event time in milliseconds, raised by 10 for each event. This keeps sequences ordered and
     * puts two taps close enough together to count as a double tap.
     */
    private long time;

    @Before
    public void open() throws Exception {
        // Text stickers made here start as "Hello", so later expectations such as "HELLO" follow
        // from it.
        Constants.defaultText = "Hello";
        Constants.defaultFont = Typeface.DEFAULT;
        Constants.defaultColor = Color.WHITE;
        Constants.defaultAlignment = Layout.Alignment.ALIGN_CENTER;
        // By the time the editor is built, the picked photo is already in MainActivity.scaled.
        // visible makes the window visible, which the touch and size checks rely on.
        controller = Robolectric.buildActivity(ImageEditor.class, MainActivityTest.pickPhoto()).setup().visible();
        editor = controller.get();
    }

    private void touch(View view, int action, float x, float y) {
        time += 10;
        // The down time is fixed at 0 and the last argument is the meta state; only the action,
        // time and position vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One finger down at (x, y), moved by (dx, dy), and up. */
    private void drag(View view, float x, float y, float dx, float dy) {
        // With dx and dy both 0 this is a single tap. The tests use that form to tap stickers and
        // their handles.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private void tapCell(int list, int position) {
        RecyclerView recycler = editor.findViewById(list);
        // The cell must already be laid out, or findViewHolderForAdapterPosition returns null.
        // performClick reaches the listener that ItemAdapter.onBindViewHolder set.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextSticker addText() {
        click(R.id.btnText);
        // The button adds one text sticker and selects it, so the current sticker is the new one.
        assertEquals(1, editor.stickerView.getStickerCount());
        return (TextSticker) editor.stickerView.getCurrentSticker();
    }

    /** The selected sticker was rebuilt in place, and is the editor's text sticker. */
    private TextSticker rebuilt(Sticker before) {
        // The editor swaps in a new object rather than changing the old one. The check is that the
        // old object differs, the new one is editor.sticker, and no second sticker was left
        // behind.
        assertNotSame(before, editor.stickerView.getCurrentSticker());
        assertSame(editor.sticker, editor.stickerView.getCurrentSticker());
        assertEquals(1, editor.stickerView.getStickerCount());
        return editor.sticker;
    }

    private int frameShown() {
        // Frames are compared by the resource id that the frame layer's drawable was created from.
        return shadowOf(editor.imgFrame.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void framesStripMoreGridAndRotation() {
        RecyclerView frames = editor.findViewById(R.id.frameRecyclerview);
        // Cell 1 of the strip shows the second frame.
        tapCell(R.id.frameRecyclerview, 1);
        assertEquals(Constants.imgFrame[1], frameShown());
        // Position imgFrame.length is the More cell at the end of the strip; with three frames
        // that is position 3.
        tapCell(R.id.frameRecyclerview, Constants.imgFrame.length);
        assertEquals(2, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, editor.btn_done.getVisibility());
        // The grid drops the More cell, so it has one cell per frame.
        assertEquals(Constants.imgFrame.length, frames.getAdapter().getItemCount());
        // After rotating to landscape, the grid must remain. Each cell must be half the new screen
        // width; FrameAdapter.bind takes that width from setLayoutParams.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        int half = editor.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, frames.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(2, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());

        // Choosing a frame in the grid returns to the strip: orientation 1, runningPosition 2,
        // Done visible again, and a layout manager that is not a grid.
        tapCell(R.id.frameRecyclerview, 2);
        assertEquals(Constants.imgFrame[2], frameShown());
        assertEquals(1, editor.orientation);
        assertEquals(2, editor.runningPosition);
        assertEquals(View.VISIBLE, editor.btn_done.getVisibility());
        assertFalse(frames.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void stickerAndFilterCells() {
        click(R.id.btnSticker);
        // Cell 0 of the sticker list adds a DrawableSticker and selects it.
        tapCell(R.id.stickerRecyclerview, 0);
        assertTrue(editor.stickerView.getCurrentSticker() instanceof DrawableSticker);
        click(R.id.btnFilter);
        tapCell(R.id.filterRecyclerview, 1);
        // The photo layer must carry the very same ColorFilter object, so it is checked by
        // identity.
        assertSame(Constants.filterList[1], editor.imgImage.getColorFilter());
    }

    @Test
    public void textFontColourAndTapRecolours() {
        TextSticker text = addText();
        assertEquals("Hello", text.getText().toString());
        tapCell(R.id.fontRecyclerview, 1);
        // Relies on Typeface.create giving the same instance for the same family and style, so
        // identity shows that FontAdapter stored exactly that face.
        assertSame(Typeface.create(Constants.fontName[1], Typeface.NORMAL), Constants.defaultFont);
        assertSame(Constants.defaultFont, rebuilt(text).getTypeface());
        click(R.id.btnColorTab);
        tapCell(R.id.colorRecyclerview, 2);
        assertEquals(Constants.colorList[2], Constants.defaultColor);
        assertEquals(Constants.colorList[2], rebuilt(text).getTextColor());

        // defaultColor is changed directly and the sticker's centre is then tapped; the test
        // expects the tap to give editor.sticker the current colour.
        Constants.defaultColor = Color.BLUE;
        PointF centre = editor.sticker.getMappedCenter();
        drag(editor.main_view, centre.x, centre.y, 0, 0);
        assertEquals(Color.BLUE, editor.sticker.getTextColor());
    }

    @Test
    public void textStylingRebuildsSelectedText() {
        TextSticker text = addText();
        // The first press upper-cases the text to "HELLO". The second stores it lower-cased as
        // "hello", not as the original "Hello".
        click(R.id.btnCapitalText);
        assertEquals("HELLO", rebuilt(text).getText().toString());
        click(R.id.btnCapitalText);
        assertEquals("hello", Constants.defaultText);
        // Underlining wraps the stored text in <u> tags, which the sticker parses into plain
        // "hello" carrying an UnderlineSpan. A second press removes the tags.
        click(R.id.btnUnderLineText);
        assertEquals("<u>hello</u>", Constants.defaultText);
        assertUnderlined("hello");
        click(R.id.btnUnderLineText);
        assertEquals("hello", Constants.defaultText);

        // Bold gives Typeface.DEFAULT_BOLD and italic on top gives a bold-italic face. Bold again
        // returns to Typeface.DEFAULT, dropping the italic as well.
        click(R.id.btnBoldText);
        assertSame(Typeface.DEFAULT_BOLD, editor.sticker.getTypeface());
        click(R.id.btnItalicText);
        assertEquals(Typeface.BOLD_ITALIC, Constants.defaultFont.getStyle());
        click(R.id.btnBoldText);
        assertSame(Typeface.DEFAULT, Constants.defaultFont);

        // Left maps to ALIGN_NORMAL and right to ALIGN_OPPOSITE; centre rebuilds the sticker with
        // ALIGN_CENTER.
        click(R.id.btnLeftText);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, editor.sticker.getTextAlign());
        click(R.id.btnRightText);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, editor.sticker.getTextAlign());
        click(R.id.btnCenterText);
        assertEquals(Layout.Alignment.ALIGN_CENTER, rebuilt(text).getTextAlign());
        // Underline is turned on again and a second text sticker is added, showing that a new
        // sticker takes the stored text with its tags.
        click(R.id.btnUnderLineText);
        click(R.id.btnText);
        assertUnderlined("hello");
    }

    private void assertUnderlined(String text) {
        Spanned shown = (Spanned) editor.sticker.getText();
        assertEquals(text, shown.toString());
        // Exactly one UnderlineSpan must cover the text.
        assertEquals(1, shown.getSpans(0, text.length(), UnderlineSpan.class).length);
    }

    @Test
    public void doubleTapEditsText() {
        TextSticker text = addText();
        PointF centre = text.getMappedCenter();
        // Two taps at the centre, with events 10 ms apart, form a double tap that opens the text
        // dialog.
        drag(editor.main_view, centre.x, centre.y, 0, 0);
        drag(editor.main_view, centre.x, centre.y, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.etAddText);
        // Empty text keeps the dialog open and shows the "Enter Text Here.." toast. Non-empty text
        // closes the dialog, becomes defaultText and replaces the sticker.
        field.setText("");
        dialog.findViewById(R.id.btnAdd).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Enter Text Here..", ShadowToast.getTextOfLatestToast());
        field.setText("Hi there");
        dialog.findViewById(R.id.btnAdd).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hi there", Constants.defaultText);
        assertEquals("Hi there", rebuilt(text).getText().toString());
    }

    @Test
    public void stickerHandlesDragFlipScaleAndDelete() {
        click(R.id.btnSticker);
        tapCell(R.id.stickerRecyclerview, 0);
        Sticker sticker = editor.stickerView.getCurrentSticker();
        PointF centre = sticker.getMappedCenter();
        // Dragging from the centre by (30, 20) moves the sticker; only the x shift is checked,
        // within half a pixel.
        drag(editor.main_view, centre.x, centre.y, 30, 20);
        assertEquals(centre.x + 30, sticker.getMappedCenter().x, 0.5);

        float[] corners = sticker.getMappedCorners();
        // getMappedCorners gives four x, y pairs. A tap on the handle at the pair in slots 2 and 3
        // flips the sticker.
        drag(editor.main_view, corners[2], corners[3], 0, 0);
        assertTrue(sticker.isFlipped());
        // The width is measured between the x values of the first and last pairs.
        float width = corners[6] - corners[0];
        // The centre is now the old centre plus (30, 20), so each offset equals the handle's
        // distance from the current centre. The handle therefore ends twice as far out: one 50 px
        // right of centre ends 100 px right. Scaling about the centre should then double the
        // width, within 1 pixel.
        drag(editor.main_view, corners[6], corners[7], corners[6] - centre.x - 30, corners[7] - centre.y - 20);
        float[] scaled = sticker.getMappedCorners();
        assertEquals(2 * width, scaled[6] - scaled[0], 1);

        // A tap on the handle at the first pair, read after scaling, deletes the sticker.
        drag(editor.main_view, scaled[0], scaled[1], 0, 0);
        assertEquals(0, editor.stickerView.getStickerCount());
    }

    @Test
    public void photoAndFrameMoveUnlessLocked() {
        // The photo and frame layers are checked the same way, each with its own lock button.
        View[] layers = {editor.imgImage, editor.imgFrame};
        int[] locks = {R.id.imgphotolockunlock, R.id.imgframelockunlock};
        for (int i = 0; i < 2; i++) {
            View layer = layers[i];
            // A lone down event comes before each free drag; the drag then moves the layer by
            // exactly dx, 40 px.
            touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
            drag(layer, 10, 10, 40, 25);
            assertEquals(40, layer.getTranslationX(), 0.01);
            // While the layer is locked, the same drag leaves the translation at 40.
            click(locks[i]);
            drag(layer, 10, 10, 40, 25);
            assertEquals(40, layer.getTranslationX(), 0.01);
            // After unlocking, a drag of -40 brings the layer back to 0.
            click(locks[i]);
            touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
            drag(layer, 10, 10, -40, 0);
            assertEquals(0, layer.getTranslationX(), 0.01);
        }
    }

    @Test
    public void doneSavesComposedPngAndShareOffersIt() throws Exception {
        click(R.id.btnSticker);
        tapCell(R.id.stickerRecyclerview, 0);
        // AsyncTask work now runs on the calling thread, so the save finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Path storage = Files.createTempDirectory("storage");
        // A plain file named DCIM stands where the photo's folder must be. Saving fails, so
        // nothing starts and an error toast shows.
        Files.createFile(storage.resolve("DCIM"));
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        click(R.id.btn_done);
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        // With that file gone, the save succeeds and ShareActivity is started with the path in
        // "inputUrl".
        Files.delete(storage.resolve("DCIM"));
        click(R.id.btn_done);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("inputUrl"));
        assertEquals("temp1.jpg", file.getName());
        assertEquals("DCIM", file.getParentFile().getName());
        // The first two bytes match the start of the PNG signature.
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        int w = saved.getWidth(), h = saved.getHeight();
        // The saved image is as wide as main_view, so the whole composed view is written. The
        // corner and centre must hold one expected colour. The point a fifth of the way across
        // must show 0xFF3366CC, the photo colour from pickPhoto.
        assertEquals(editor.main_view.getWidth(), w);
        assertEquals(0xFFE53935, saved.getPixel(2, 2));
        assertEquals(0xFF3366CC, saved.getPixel(w / 5, h / 2));
        assertEquals(0xFFE53935, saved.getPixel(w / 2, h / 2));

        // As on a device, DCIM lies in the external storage that the share paths name.
        ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
        // The share screen decodes the same file, so its bitmap must match the saved one pixel for
        // pixel.
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ImageView shown = shareActivity.findViewById(R.id.imgShare);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(saved));
        shareActivity.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser wrapping an ACTION_SEND intent whose stream is a content URI.
        // Reading that URI through the resolver must give back the file's exact bytes.
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(Arrays.equals(bytes,
                shareActivity.getContentResolver().openInputStream(stream).readAllBytes()));
    }

    @Test
    public void backClosesEditor() {
        // Back must finish the editor.
        click(R.id.btn_back);
        assertTrue(editor.isFinishing());
    }
}
