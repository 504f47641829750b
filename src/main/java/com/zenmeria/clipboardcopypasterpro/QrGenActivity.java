/*
 * Renders the "messageEdit" extra as a QR code. The caption is set first, so a missing or empty
 * text stops there and the image view gets no bitmap. Otherwise the zxing writer builds a bit
 * matrix, which is copied module by module into an ARGB bitmap for the image view. An encoding
 * failure is only printed, so the screen then shows just the text.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import app.clipboard.PaddingInsetsListener;

import compat.InsetsSupport;

import java.util.Collections;

/** Shows the QR code of the "messageEdit" extra with the text below it. */
public class QrGenActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // the saved theme, set before the views inflate
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("THEME", R.style.AppTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_gen);
        InsetsSupport.setInsetsListener(findViewById(R.id.root_layout), new PaddingInsetsListener(2));

        String text = getIntent().getStringExtra("messageEdit");
        TextView textView = findViewById(R.id.qr_text);
        textView.setText(text);
        // The zxing writer rejects empty contents, so this early return is what keeps the empty
        // case from throwing.
        if (text == null || text.isEmpty()) return;
        try {
            // UTF-8 so text outside Latin-1 survives a scan.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // The writer pads the code to the requested size, so w and h are at least 512 each.
            // They are larger only when the code itself needs more modules than that.
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major layout: module (x, y) goes to index y*w+x. For example, with w =
                    // 512 the module at x=3, y=2 lands at 2*512+3 = 1027.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.qr_image)).setImageBitmap(bitmap);
        } catch (WriterException e) {
            // Only WriterException is caught and printed; the image then stays empty.
            e.printStackTrace();
        }
    }
}
