/*
 * Draws a scaled arc slider. Each onDraw rebuilds paints and sizes from Scale, draws a background
 * arc, an optional thin inner arc, three progress arcs sharing startAngle, and an optional round
 * knob placed on an ellipse at angleOfMoveCircle, then invalidates to draw again. Callers and
 * touches pass values on a 0 to 100 scale, which the setters halve into degrees of sweep.
 * onTouchEvent maps the touch's x between the bounds saved in onLayout onto that scale, moves the
 * first arc and the knob while dragging, and reports before, during and after values to the
 * listener.
 */
package com.ralvalor.ralvalor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomArcSeekBar extends View
{
    /**
     * Multiplier for every size in init; setScale changes it and the next draw picks it up.
     */
    private float Scale = 1;
	private float CircleWidth = 30;//滑块半径
	private float bgStrokeWidth = 28;//背景弧线宽度
	private float barStrokeWidth = 20;//进度弧线宽度
	private int bgColor = Color.BLACK;//背景弧线颜色
	private int barColor = Color.BLUE;//进度弧线颜色
	private int SecondbarColor = Color.YELLOW;//第二进度弧线颜色
	private int ThirdbarColor = Color.BLUE;//第三进度弧线颜色
	private int CircleColor = Color.RED;//滑块颜色
	private int Alpha = 255;//第二进度弧线透明度 和 滑块透明度
	private int smallBgColor = Color.WHITE;//背景小弧线颜色

	/**
	 * The three progress values hold degrees of sweep, half the 0 to 100 input, so each runs from
	 * 0 to sweepAngle.
	 */
	private float progress = 0;//第一进度
	private float Secondprogress = 0;//第二进度
	private float Thirdprogress = 0;//第三进度
	/**
	 * Kept equal to startAngle plus progress by setProgress, so the knob sits at the end of the
	 * first arc.
	 */
	private float angleOfMoveCircle = 245;//计算滑块坐标参数，默认245度
	private int startAngle = 245;//起始弧度 默认245度
	/**
	 * An input of 100 halves to 50 and fills the whole arc.
	 */
	private int sweepAngle = 50;//持续弧度 默认50度

	private Paint mPaintBar = null;//画笔对象
	private Paint mPaintSmallBg = null;//画笔对象
	private Paint mPaintBg = null;//画笔对象
	private Paint mPaintCircle = null;//画笔对象
	private RectF rectBg = null;//弧线所在的矩形区域
	private float diameter = 800;//弧线直径
	
	private OnProgressChangedListener listener;//进度改变接口
	/**
	 * Saved in onLayout; their difference is the width used to map touches to progress.
	 */
	private int left;
	private int right;

	private boolean showSmallBg = true;
	private boolean showMoveCircle = true;

	public CustomArcSeekBar(Context context)
	{
		super(context);
	}

	public CustomArcSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		this.right = right;
		this.left = left;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		init(canvas);
	}

	private void init(Canvas canvas)
	{
		CircleWidth = 35 * Scale;
		bgStrokeWidth = 42 * Scale;
		barStrokeWidth = 30 * Scale;
		diameter = 1200 * Scale;

		// Oval of the arcs: at Scale 1 it spans x from -400 to 1200 and y from 90 to 1200.
		rectBg = new RectF(-400*Scale, 90*Scale, diameter, diameter);// 设置矩形

		//滑块
		mPaintCircle = new Paint();//声明画笔
		mPaintCircle.setAntiAlias(true);//去除锯齿
		mPaintCircle.setColor(bgColor);//设置画笔颜色
		// 背景弧线
		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
		mPaintBg.setStyle(Paint.Style.STROKE);//无填充
		mPaintBg.setStrokeWidth(bgStrokeWidth);
		mPaintBg.setColor(bgColor);
		mPaintBg.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(rectBg, startAngle, sweepAngle, false, mPaintBg);//绘制背景弧线
		if(showSmallBg) {
			mPaintSmallBg = new Paint();
			mPaintSmallBg.setAntiAlias(true);
			mPaintSmallBg.setStyle(Paint.Style.STROKE);//无填充
			mPaintSmallBg.setStrokeWidth(barStrokeWidth);
			mPaintSmallBg.setColor(smallBgColor);
			mPaintSmallBg.setStrokeCap(Paint.Cap.ROUND);
			canvas.drawArc(rectBg, startAngle, sweepAngle, false, mPaintSmallBg);//绘制背景小弧线
		}
		// 下层进度弧线
		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);//抗锯齿
		mPaintBar.setStyle(Paint.Style.STROKE);//无填充
		mPaintBar.setStrokeWidth(barStrokeWidth);
		mPaintBar.setColor(barColor);
		mPaintBar.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(rectBg, startAngle, progress, false, mPaintBar);// 绘制进度弧
		// 上层进度弧线
		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Paint.Style.STROKE);
		mPaintBar.setStrokeWidth(barStrokeWidth);
		mPaintBar.setColor(SecondbarColor);
		mPaintBar.setAlpha(Alpha);
		mPaintBar.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(rectBg, startAngle, Secondprogress, false, mPaintBar);// 绘制第二进度弧
		// 第三进度弧线
		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Paint.Style.STROKE);
		mPaintBar.setStrokeWidth(barStrokeWidth);
		mPaintBar.setColor(ThirdbarColor);
		mPaintBar.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(rectBg, startAngle, Thirdprogress, false, mPaintBar);// 绘制第三进度弧
		//绘制滑块
		if(showMoveCircle)//若滑块可见
		{

			//计算需要绘制的坐标点（借助弧形计算公式）
			float x = (float)Math.cos((angleOfMoveCircle* Math.PI)/180) * 1.33333F * diameter / 2 + diameter / 2-200*Scale;
			float y = (float)Math.sin((angleOfMoveCircle* Math.PI)/180) * diameter / 2 + diameter / 2+85*Scale;
			//绘制边沿部分
			mPaintCircle.setColor(Color.WHITE);
			canvas.drawCircle(x, y, CircleWidth+15*Scale, mPaintCircle);
			//绘制内部
			mPaintCircle.setColor(CircleColor);
			mPaintCircle.setAlpha(Alpha);
			canvas.drawCircle(x, y, CircleWidth, mPaintCircle);
		}

		// Requests another draw at once, so the view keeps redrawing and picks up field changes
		// such as Alpha without its own invalidate.
		invalidate();

		}

	// 触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float location = event.getX();//滑动点横坐标

		// (right - left)/10 is integer division before becoming float: width 1005 gives offset 100
		// and lenght 8.05.
		float offset = (right - left) / 10;//偏移量
		float lenght = (right - left - 2 * offset) / 100;

		// progress is stored halved, so doubling it returns to the 0 to 100 scale: progress 25
		// with offset 100 and lenght 8 gives 500.
		float circleCurrentX = progress * 2 * lenght + offset;//滑块当前X位置

		// Touch x on the same scale: at x 500 with offset 100 and lenght 8, temp is 50. Touches
		// left of the offset or past the right end clamp to 0 or 100.
		float temp = (location - offset) / lenght;//预设滑动后进度

		if (temp < 0)
			temp = 0;
		else if (temp > 100)
			temp = 100;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE://拖动滑块移动弧线进度

			setProgress(temp);
			if(listener != null){
				listener.OnProgressChanged((int)temp);
			}
			break;
		case MotionEvent.ACTION_UP:
			if(listener != null)//滑动结束
				listener.OnProgressAfter((int)temp);

			break;

		case MotionEvent.ACTION_DOWN:

			if(listener != null)//如果接口使用则执行OnProgressBefore方法

			if (Math.abs(circleCurrentX - location) < offset)//判断横坐标触碰点与滑块位置是否小于偏移量

			if(listener != null)
				listener.OnProgressBefore((int)temp);

			// The nested ifs call OnProgressBefore only with a listener and a touch within offset
			// of the knob, and the gesture is accepted only in that case. Returning false on
			// ACTION_DOWN means the view gets no MOVE or UP events for that touch.
			return (Math.abs(circleCurrentX - location) < offset);

		}
		return super.onTouchEvent(event);
	}

	public interface OnProgressChangedListener
	{
		void OnProgressChanged(int progress);//滑块滑动中实时值
		void OnProgressBefore(int progress);//滑块拖动前值
		void OnProgressAfter(int progress);//滑块拖动后值
	}

	public void setListener(OnProgressChangedListener listener)
	{
		this.listener = listener;
	}

	
	/**
	 * 获取当前进度
	 */
	public int getProgress()
	{
		// Doubles the stored half value and truncates, giving back the 0 to 100 scale.
		return (int) (progress * 2);
	}

	/**
	 * 设置第一进度
	 */
	public void setProgress(float X)
	{
		// Moves the knob by the change in sweep before progress is replaced: going from 0 to an
		// input of 100 moves the angle from 245 to 295.
		angleOfMoveCircle += X / 2 - progress;
		progress = X / 2;

		invalidate();//更新View
	}

	public void setSecondprogress(float X)
	{
		Secondprogress = X / 2;

		invalidate();//更新View
	}

	public void setThirdprogress(float X)
	{
		Thirdprogress = X / 2;

		invalidate();//更新View
	}

	/**
	 * 设置缩放
	 */
	public void setScale(float X)
	{
		Scale = X;
		invalidate();
	}

	public void setCircleColor(final int CircleColor)
	{
		this.CircleColor = CircleColor;
		invalidate();
	}
	public void setBarColor(final int barColor)
	{
		this.barColor = barColor;
		invalidate();
	}
	public void setSecondbarColor(final int X)
	{
		SecondbarColor = X;
		invalidate();
	}
	public void setThirdbarColor(final int X)
	{
		ThirdbarColor = X;
		invalidate();
	}

	/**
	 * Takes an int, so it is separate from View.setAlpha(float). It colors only the second arc and
	 * the knob and has no invalidate, relying on the next repeated draw.
	 */
	public void setAlpha(final int Alpha) {this.Alpha = Alpha;}
}
