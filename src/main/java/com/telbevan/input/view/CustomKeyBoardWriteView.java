/*
 * Handwriting panel for the keyboard: it inflates the drawing layout, links the canvas back to
 * this view, and wires a candidate strip plus undo, clear, go, space, delete and switch buttons.
 * Candidates live in resultList, which is handed to resultAdapter. Tapping one appends it to the
 * composing buffer, commits that buffer through HandleWritingController, and clears the canvas for
 * the next character. The go, space, delete and candidate actions read the service field, so
 * setService must be called before they are used. The switch button also needs setViewManager.
 */
package com.telbevan.input.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevan.input.R;
import com.telbevan.input.draw.CanvasViewDialog;
import com.telbevan.input.draw.HorizontalListView;
import com.telbevan.input.draw.ResultGridAdapter;

import java.util.ArrayList;

import org.dorsabex.android.inputmethod.japanese.MozcBaseService;
import org.dorsabex.android.inputmethod.japanese.ViewManagerInterface;
import org.dorsabex.android.inputmethod.japanese.model.JapaneseSoftwareKeyboardModel;
import org.dorsabex.android.inputmethod.japanese.preference.ClientSidePreference;
import org.dorsabex.android.inputmethod.japanese.view.HandleWritingController;

public class CustomKeyBoardWriteView extends FrameLayout {
    private RelativeLayout viewDraw;
    private RelativeLayout btnSearch, btnUndo, btnClear;
    public TextView txtKeyBoard;
    private ImageView imgGo, imgChange, imgDelete, imgSpace;
    public CanvasViewDialog canvasView;
    public HorizontalListView gridView;
    public ResultGridAdapter resultAdapter;
    /**
     * This is the list given to resultAdapter at construction, and candidate clicks index it by
     * position.
     */
    public ArrayList<String> resultList;
    public boolean isManglishMode = true;
    private MozcBaseService service;
    private ViewManagerInterface viewManager;
    /**
     * 32 and 10 are the ASCII codes for space and line feed.
     */
    private static int KEYCODE_SPACE = 32;
    private static int KEYCODE_GO = 10;
    private String mWordSeparators;
    /**
     * Shared by candidate clicks and delete; setComposing replaces it, so outside code and this
     * view can work on one buffer.
     */
    private StringBuilder mComposing = new StringBuilder();

    public CustomKeyBoardWriteView(Context context) {
        super(context);
    }

    public CustomKeyBoardWriteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomKeyBoardWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ViewManagerInterface getViewManager() {
        return viewManager;
    }

    public void setViewManager(ViewManagerInterface viewManager) {
        this.viewManager = viewManager;
    }

    public MozcBaseService getService() {
        return service;
    }

    public void setService(MozcBaseService service) {
        this.service = service;
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this FrameLayout, and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_draw,this,true);
        viewDraw = findViewById(R.id.view);
        resultList = new ArrayList<>();
        resultAdapter = new ResultGridAdapter(resultList,context);
        gridView = findViewById(R.id.grid_dialog);
        btnUndo = findViewById(R.id.vUndo);
        btnClear = findViewById(R.id.vClear);
        txtKeyBoard = findViewById(R.id.txtKeyboard);

        imgGo = findViewById(R.id.imgGo);
        imgChange = findViewById(R.id.imgChange);
        imgDelete = findViewById(R.id.imgDelete);
        imgSpace = findViewById(R.id.imgSpace);
        canvasView = findViewById(R.id.dialog_canvas);
        // Gives the canvas a back-reference to this view.
        canvasView.setHandWriteDialog(this);

        // Swallow move events so the candidate list does not scroll
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming only ACTION_MOVE stops scrolling. Down and up still pass through with
                // false, so item clicks keep working.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        gridView.setAdapter(resultAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String text = resultList.get(position);
                // mComposing can be replaced through setComposing, and this check skips the commit
                // when it is null.
                if (mComposing != null) {
                    mComposing.append(text);
                    // service is dereferenced here, so it must already be set with setService.
                    HandleWritingController.getInstance().commitTyped(
                            service.getCurrentInputConnection(), mComposing);
                    canvasView.clearCanvas();
                }
            }
        });

        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.clearCanvas();
            }
        });

        btnUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.undo();
            }
        });

        imgChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until setViewManager has been called. The static keyboard type
                // is switched to Japanese and the drawing area is hidden before the model is
                // fetched. If the model is null, those two changes stay in place, but the view
                // does not restart.
                if(viewManager!=null){
                    MozcBaseService.TYPE_KEYBOARD =  MozcBaseService.TYPE_JAPAN;
                    viewDraw.setVisibility(GONE);
                    JapaneseSoftwareKeyboardModel model = viewManager.getJapaneseSoftwareKeyboardModel();
                    if (model != null){
                        model.setKeyboardLayout(ClientSidePreference.KeyboardLayout.QWERTY);
                        model.setKeyboardMode(JapaneseSoftwareKeyboardModel.KeyboardMode.KANA);
                        viewManager.setJapaneseSoftwareKeyboardModel(model);
                        // Restarts the input view with an empty EditorInfo and restarting set to
                        // true, so the QWERTY kana model just set takes effect.
                        service.onStartInputView(new EditorInfo(), true);
                    }
                }
            }
        });

        imgGo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleWritingController.getInstance().handleGo(service,KEYCODE_GO);
            }
        });

        imgSpace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleWritingController.getInstance().handleSpace(KEYCODE_SPACE,service);
            }
        });

        imgSpace.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so releasing after it does not also fire
                // the space click.
                return true;
            }
        });

        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HandleWritingController.getInstance().handleBackspace(service,mComposing,null);
            }
        });
    }

    public void setComposing(StringBuilder composing) {
        this.mComposing = composing;
    }

    public StringBuilder getComposing() {
        return mComposing;
    }

    /**
     * Only stored and returned here; callers set and read it.
     */
    private boolean lastKeyPressedIsBackspace;
    public boolean isLastKeyPressedIsBackspace() {
        return this.lastKeyPressedIsBackspace;
    }
    public void setLastKeyPressedIsBackspace(boolean lastKeyPressedIsBackspace) {
        this.lastKeyPressedIsBackspace = lastKeyPressedIsBackspace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // viewDraw is null when initView did not run. Otherwise the height follows the inner
        // drawing layout, which was measured by the super call above.
        if(viewDraw!=null){
            int height = viewDraw.getMeasuredHeight();
            setMeasuredDimension(widthMeasureSpec, height);
            Log.e("widthMeasureSpec",widthMeasureSpec+"  heightMeasureSpec   "+height);
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        // No long-press handling of its own; FrameLayout's behaviour is kept.
        return super.onKeyLongPress(keyCode, event);
    }
}
