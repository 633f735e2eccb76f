/*
 * Collects finger strokes as timed point lists, redraws all of them on every change, and sends the
 * whole ink to Const.HANDWRITING_URL whenever a stroke ends, one is undone or the canvas is
 * cleared. HandleWritingController turns the server's reply into candidate strings. Those strings
 * go into the resultList of the CustomKeyBoardWriteView given through setHandWriteDialog, and that
 * view's adapter is then told to refresh. The stroke list is the only state: touch, undo and clear
 * change it, and the reply callback reads it.
 */
package com.telbevan.input.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telbevan.input.util.Const;
import com.telbevan.input.view.CustomKeyBoardWriteView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.dorsabex.android.inputmethod.japanese.view.HandleWritingController;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The handwriting canvas: draws the strokes touched on it and, after each change, asks the
 * recognition server for the candidates of all strokes, which fill the panel's result strip.
 */
public class CanvasViewDialog extends View {

    /** Each stroke is its points, each point {x, y, ms since the stroke began}. */
    private final ArrayList<ArrayList<float[]>> strokes = new ArrayList<>();
    /**
     * One stroke style serves every path: solid black, 6 dp wide (18 px at density 3), with round
     * caps at the stroke ends.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CustomKeyBoardWriteView handWriteDialog;

    public CanvasViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Must be called before the first stroke, undo or clear, because every recognition ends in
     * showResults, which uses this panel.
     */
    public void setHandWriteDialog(CustomKeyBoardWriteView handWriteDialog) {
        this.handWriteDialog = handWriteDialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event yields a point whose third value counts from this gesture's finger-down, so
        // each stroke's times start at 0; a move 120 ms after the down gives {x, y, 120}.
        float[] point = {event.getX(), event.getY(), event.getEventTime() - event.getDownTime()};
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down opens a new stroke, and move and up append to the newest one, so strokes
                // stay in the order they were drawn.
                strokes.add(new ArrayList<float[]>());
                strokes.get(strokes.size() - 1).add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.get(strokes.size() - 1).add(point);
                break;
            case MotionEvent.ACTION_UP:
                strokes.get(strokes.size() - 1).add(point);
                // Recognition runs once per finished stroke, not on every move, and always covers
                // every stroke drawn so far.
                recognize();
                break;
            default:
                // Other actions are declined and leave both the strokes and the drawing untouched.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (List<float[]> stroke : strokes) {
            Path path = new Path();
            // Every stroke holds at least its down point from the moment it is created, so index 0
            // always exists.
            path.moveTo(stroke.get(0)[0], stroke.get(0)[1]);
            for (float[] point : stroke) path.lineTo(point[0], point[1]);
            canvas.drawPath(path, paint);
        }
    }

    public void undo() {
        // On an empty canvas nothing is removed, but recognition still runs, and its empty branch
        // clears the candidates.
        if (!strokes.isEmpty()) strokes.remove(strokes.size() - 1);
        invalidate();
        recognize();
    }

    public void clearCanvas() {
        // Clearing also goes through recognize, whose empty branch empties the candidates without
        // sending a request.
        strokes.clear();
        invalidate();
        recognize();
    }

    private void showResults(List<String> results) {
        // The panel's list is refilled in place and then its adapter is told of the change.
        handWriteDialog.resultList.clear();
        handWriteDialog.resultList.addAll(results);
        handWriteDialog.resultAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the strokes as ink, [[xs], [ys], [times]] per stroke; with no stroke the candidates
     * are emptied at once.
     */
    private void recognize() {
        if (strokes.isEmpty()) {
            showResults(new ArrayList<String>());
            return;
        }
        // Coordinates are rounded to whole pixels and times truncated to whole ms; points (10.4,
        // 20.6, 0) and (15.5, 21.2, 33.9) become [[10, 16], [21, 21], [0, 33]].
        JSONArray ink = new JSONArray();
        for (List<float[]> stroke : strokes) {
            JSONArray xs = new JSONArray(), ys = new JSONArray(), times = new JSONArray();
            for (float[] point : stroke) {
                xs.put(Math.round(point[0]));
                ys.put(Math.round(point[1]));
                times.put((long) point[2]);
            }
            ink.put(new JSONArray().put(xs).put(ys).put(times));
        }
        String body;
        try {
            // The body is {"requests":[{"language":"ja","ink":[...]}]}. If building it fails,
            // nothing is sent and the shown candidates stay as they are.
            body = new JSONObject().put("requests", new JSONArray().put(
                    new JSONObject().put("language", "ja").put("ink", ink))).toString();
        } catch (JSONException e) {
            return;
        }
        // The request is asynchronous: recognize returns at once, and the reply arrives later
        // through this callback.
        OkHttpUtils.postString().url(Const.HANDWRITING_URL).content(body).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only prints its stack trace, and the candidates shown stay
                // unchanged.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply that arrives after the canvas was emptied is dropped.
                if (!strokes.isEmpty()) {
                    showResults(HandleWritingController.getInstance().getLstSuggest(response));
                }
            }
        });
    }
}
