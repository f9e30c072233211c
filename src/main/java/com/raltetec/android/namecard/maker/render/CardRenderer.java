package com.raltetec.android.namecard.maker.render;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;

import com.raltetec.android.namecard.maker.ActivityLayoutConfig;
import com.raltetec.android.namecard.maker.R;
import com.raltetec.android.namecard.maker.util.StringUtils;
import com.raltetec.android.namecard.maker.view.drawable.CircleDotDrawable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * このクラスは、編集可能な名刺の見本を一枚表示するための情報を保持する。
 * <p>
 * サイズ・画像情報などを含む。
 *
 */
public final class CardRenderer implements FrameCallback, ViewListener, LayoutListener {
    /** 前景色。 */
    private final AtomicInteger colorValue;

    /** 表示スタートのフラグ。 */
    private boolean started;

    /** フレーム更新ごとに発火するハンドラ。 */
    private FrameCallback handler;

    /** UIスレッドのハンドラ。 */
    private Handler uiHandler;

    /** 更新通知を受け取るリスナ。 */
    private ViewListener callback;

    /** 現在のLocale。 */
    private Locale locale;

    /** デコ項目の複製をずらす量。 */
    final int copyShift;

    /** 画像に対する影描画位置。 */
    public final Point shadowOffset;

    /** 影描画用のDrawable。 */
    public final Drawable shadowDrawable;

    /** 情報の表示間隔。 */
    public final int spacing;

    /** 画像の影サイズ。 */
    public final Point shadowPadding;

    /** タッチ処理用のタスク。 */
    private RenderTask touchListener;

    /** 名刺余白の表示色。 */
    public final Paint fillPaint;

    /** 位置決めのためのLayout 変更ハンドラ。 */
    private LayoutListener listener;

    /** アイテムの配置間隔。 */
    public final float gap;

    /** 配置間隔とドット画像幅の合計。 */
    public final float itemWidth;

    /** アンチエイリアス付きの描画パラメタ。 */
    private Paint paint;

    /** 名刺描画時の境界線描画パラメタ。 */
    public final Paint strokePaint;

    /** 角丸用の角丸カーブの深さ。 */
    public final float cornerRadius;

    /** 画面の設定情報。 */
    public final ActivityLayoutConfig context;

    /** ハンドル描画用のDrawable。 */
    public final Drawable handleDrawable;

    /** 数値を変換する処理関数。 */
    private final RotationFunction rotationFunction;

    /** 初期デザインの名刺サイズ。 */
    private static Point defaultSize = new Point(758, 1254);

    /**
     * 指定名刺のコンテキストを作成する。
     * @param context アプリケーションコンテキスト
     */
    public CardRenderer(final ActivityLayoutConfig context) {
        this.context = context;

        uiHandler = new Handler();
        // The initial fore colour is opaque black, in ARGB format.
        colorValue = new AtomicInteger(0xff000000);

        // フラグを初期化
        started = false;

        // ロケールを初期化
        locale = Locale.JAPANESE;

        // 定数値を初期化
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.displayMetrics);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.displayMetrics);
        // The shadow offset is in raw pixels and is not converted from dp, unlike the other sizes
        // here.
        shadowOffset = new Point(10, 10);
        shadowPadding = new Point((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.displayMetrics), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
            context.displayMetrics));
        shadowDrawable = context.resources.getDrawable(R.drawable.shadow);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // The fill colour is white at about 50 percent alpha (0x7f).
        fillPaint.setColor(0x7fffffff);
        fillPaint.setAntiAlias(true);

        // 描画設定を初期化
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.displayMetrics));
        strokePaint.setColor(0xffa6b597);
        strokePaint.setAntiAlias(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        handleDrawable = new CircleDotDrawable();
        gap = 5;
        // Example: with the gap of 5 px and a 10 px dot image, each item is 15 px wide.
        itemWidth = gap + handleDrawable.getIntrinsicWidth();
        // Example: 7.5 dp at a density of 2.0 is 15 px. DecoItem.copy adds this amount on each
        // copy.
        copyShift = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f, context.displayMetrics));

        final String manufacturer = Build.MANUFACTURER;
        // Only devices whose manufacturer name contains "samsung" get a RotationSnapper. On every
        // other device, adjustRotation returns its input unchanged.
        if (!StringUtils.isBlank(manufacturer) && manufacturer.toLowerCase().contains("samsung")) {
            rotationFunction = new RotationSnapper(this);
        } else {
            rotationFunction = null;
        }
    }

    /** 回転角を変換して取得する。
     * @param rotation 変換対象の回転角
     * @return 変換後の回転角
     */
    final float adjustRotation(final float rotation) {
        return rotationFunction != null ? rotationFunction.transform(rotation) : rotation;
    }

    /**
     * 名刺の前景色を取得する。
     *
     * @return 名刺の前景色
     */
    final int getColor() {
        return colorValue.get();
    }


    /** カードの前景色を設定する。
     * @param newValue 設定する前景色
     */
    final void setColor(final int newValue) {
        colorValue.set(newValue);
    }

    /**
     * フレーム更新のハンドラを設定する。
     * @param handler フレーム更新のハンドラ
     */
    final void setHandler(final FrameCallback handler) {
        this.handler = handler;
    }

    /**
     * 要素の位置が変わったときに呼び出される。
     *
     * @param control 位置が変わった要素
     */
    @Override
    public void onRectChanged(final ElementControl control, final int left, final int top, final int right, final int bottom) {
        if (listener != null) {
            listener.onRectChanged(control, left, top, right, bottom);
        }
    }

    /**
     * 更新通知のリスナを設定する。
     *
     * @param callback コールバック関数
     */
    public void setCallback(final ViewListener callback) {
        this.callback = callback;
        // Changing the callback resets started, so the next onUpdate is passed on even if an
        // earlier cycle never finished.
        started = false;
    }

    /**
     * タッチ処理用のタスクを設定する。
     *
     * @param value タッチ処理用のタスク
     */
    public void setTouchListener(final RenderTask value) {
        touchListener = value;
    }

    /**
     * 名刺サイズ変更リスナーを再設定する。
     * @param value 名刺サイズ変更リスナー
     */
    public void setListener(final LayoutListener value) {
        listener = value;
    }

    /**
     * 名刺の言語設定を変更する。
     * @param newValue 選択中の言語情報
     */
    final void setLocale(final Locale newValue) {
        locale = newValue;
    }

    /**
     * 名刺の言語設定を取得する。
     * @return 選択中の言語情報
     */
    final Locale getLocale() {
        return locale;
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.FrameCallback#onTick(int)
    @Override
    public void onTick(final int tick) {
        if (handler != null) {
            handler.onTick(tick);
        }
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.ViewListener#onUpdate()
    @Override
    public void onUpdate() {
        // Together with onFinish, this passes on only one onUpdate per onFinish. Repeated updates
        // while started is true are dropped.
        if (callback != null && !started) {
            callback.onUpdate();
            started = true;
        }
    }

    // (非 Javadoc)
    // @see com.raltetec.android.namecard.maker.render.ViewListener#onFinish()
    @Override
    public void onFinish() {
        if (callback != null && this.started) {
            callback.onFinish();
            this.started = false;
        }
    }

    /**
     * タッチ処理用のタスクを取得する。
     * @return タッチ処理用のタスク
     */
    public RenderTask getTouchListener() {
        return touchListener;
    }

    /* package */ final Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
}
