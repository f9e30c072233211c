/*
 * Hosts the card editor on a SurfaceView. The constructor builds a CardRenderer and a CardView
 * controller over it, the add methods forward listeners to the renderer, and touch events go to
 * the controller. The surface callbacks own the RenderThread: surfaceCreated lays out the
 * controller with the pending card and starts a new thread, and surfaceDestroyed stops and joins
 * it. setCard must come before surface creation for that card to be laid out.
 */
package com.raltetec.android.namecard.maker.render;

import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.model.CardData;
import com.raltetec.android.namecard.maker.util.DebugLog;

public class CardSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    
    static final String drawThreadName
    = CardSurfaceView.class.getName() + ".DrawTrehadName";
    
    /* models */
    private CardData card;
    
    /* controller */
    final CardView controller;
    private final CardRenderer renderer;
    
    /* host interface */
    private ActivityLayoutConfig activity;
    
    private RenderThread drawThread;
    
    public CardSurfaceView(ActivityLayoutConfig activity) {
        super(activity.activity);
        this.activity = activity;
        renderer = new CardRenderer(activity);
        controller = new CardView(renderer);
        getHolder().addCallback(this);
    }
    
    /* host interface */
    
    public final CardView getController() {
        return controller;
    }
    
    public final void addOverlay(ViewListener viewListener) {
        renderer.setCallback(viewListener);
    }
    
    public final void addTouchHandler(RenderTask touchListener) {
        renderer.setTouchListener(touchListener);
    }
    
    public final void addGestureListener(LayoutListener gestureListener) {
        renderer.setListener(gestureListener);
    }
    
    public final void setCard(CardData card) {
        this.card = card;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // The superclass result is discarded; the controller alone decides whether the event was
        // consumed.
        return controller.onTouch(event);
    }
    
    /*
     * SurfaceHolder.Callback implementation
     */
    
    public void surfaceChanged(@SuppressWarnings("unused") SurfaceHolder holder,
            @SuppressWarnings("unused") int format,
            @SuppressWarnings("unused") int width,
            @SuppressWarnings("unused") int height){
        // Do nothing.
    }
    
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.debug(CardSurfaceView.class, "surfaceCreated");
        
        holder.setFormat(PixelFormat.RGBA_8888);
        drawThread = new RenderThread(this);
        // Layout receives the thread before it starts. The card reference is dropped afterwards,
        // so a later surface recreation lays out a null card unless setCard is called again.
        controller.layout(holder, drawThread, card);
        card = null;
        drawThread.start();
    }
    
    public void surfaceDestroyed(@SuppressWarnings("unused") SurfaceHolder holder) {
        DebugLog.debug(CardSurfaceView.class, "surfaceDestroyed");
        
        try {
            if (drawThread != null) {
                drawThread.requestStop();
                // join waits for the thread to end before the handler is cleared; any exception,
                // such as an interrupt during join, is swallowed, and drawThread is reset either
                // way.
                drawThread.join();
            }
            controller.host.setHandler(null);
        } catch (Exception e) {
            // ignored
        } finally {
            drawThread = null;
        }
    }
    
}
