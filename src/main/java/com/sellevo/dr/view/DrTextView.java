/*
 * Renders styled text from a ViewNode and bound data as a TextView. setStyle maps the style's
 * alignment, font flags, size, color and padding onto the view. setData turns the data, or the
 * style's format interpolated by the loader, into text. setBounds places the view and re-anchors
 * it through applyAlignment when sizes are zero. A background image named by the style is fetched
 * once on first draw through the loader's engine, with this view as listener. setStyle must run
 * before setData, setBounds or drawing, since each of them reads the style, and setLoader must run
 * before a formatted setData or an image draw.
 */
package com.sellevo.dr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevo.dr.action.ActionRunner;
import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.Logger;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.http.ResponseListener;
import com.sellevo.dr.layout.ViewContext;
import com.sellevo.dr.view.assist.AlignType;
import com.sellevo.dr.view.assist.FontStyle;
import com.sellevo.dr.view.assist.ViewNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DrTextView extends TextView implements ResponseListener, DrStyledElement {
	
	/**
	 * Set only by setColors, and only together with a color change, so the same colors sent again
	 * with another flag leave it as it was.
	 */
	private boolean highlighted = false;
	private ViewBounds bounds = new ViewBounds();
	private Map params = null;
	private ViewContext loader = null;
	private Object data = null;
	private ViewNode style = null;
	private String name = null;
	/**
	 * Last two-entry color list applied, kept so the same list is not parsed again.
	 */
	private Object colors;
	/**
	 * Background bitmap, requested in onDraw and cleared by setStyle when the image path changes.
	 */
	private Bitmap image = null;
	/**
	 * Makes onDraw send one request per image path until setStyle resets it.
	 */
	private boolean imageRequested = false;
	/**
	 * Once true, onDraw stops waiting for the image and draws the text alone.
	 */
	private boolean imageFailed = false;
	
	public DrTextView(Context context) {
		super(context);
	}


	/**
	 * Anchors the view in its RelativeLayout parent when the style frame has zero width. Right or
	 * left alignment pins the view to that parent edge with the frame x as margin, scaled from dp
	 * by density, and center adds no margin. The x value is cast to int before scaling, so with x
	 * 10 and density 2 the margin is 20 px. The layout params must already be RelativeLayout
	 * params or the cast fails.
	 */
	private void applyAlignment() {

		if (style.getFrame().width == 0) {
			RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) this.getLayoutParams();

			if (style.getAlign() == AlignType.DRAlignRight) {
				rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				rparams.rightMargin = (int) (((int) style.getFrame().x) * AppConfig.density);
				this.setLayoutParams(rparams);
			} else if (style.getAlign() == AlignType.DRAlignCenter) {
				rparams.addRule(RelativeLayout.CENTER_HORIZONTAL,
						RelativeLayout.TRUE);
				this.setLayoutParams(rparams);
			} else {
				rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				rparams.leftMargin = (int) (((int) style.getFrame().x) * AppConfig.density);
				this.setLayoutParams(rparams);
			}
		}
	}
	
	@Override
	public void loadScript() {
		
		if(params != null) {
			// The script runner is stored in params under "loadscript", and restarting it reruns
			// the element's script.
			ActionRunner ar = ((ActionRunner)params.get("loadscript"));
			if(ar != null) {
				ar.restart();
			}
		}		
	}

	@Override
	public void setLoader(ViewContext loader) {
		this.loader = loader;
	}

	@Override
	public void setBounds(ViewBounds bounds) {
		this.bounds = bounds;
		

		DRUtil.setLayoutRect(this, bounds);	
		
		// applyAlignment itself acts only on a zero frame width, so a zero height alone changes
		// nothing there.
		if (style.getFrame().width == 0 || style.getFrame().height == 0 || bounds.width == 0 || bounds.height == 0) {
			applyAlignment();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setStyle(ViewNode style) {
		// A style equal to the current one is skipped, leaving gravity, paint flags and image
		// state untouched.
		if (this.style == null || style == null || !this.style.equals(style)) {
			// Another image is fetched anew; the old one, or its failure, is not for this style.
			if (this.style != null && !TextUtils.equals(this.style.getBackground().getImage(), style.getBackground().getImage())) {
				image = null;
				imageRequested = imageFailed = false;
			}
			this.style = style;
			if (AlignType.DRAlignLeft == this.style.getAlign()) {
				
				// A vCenter style also centers left or right text vertically.
				this.setGravity(this.style.verticalCenter ? Gravity.LEFT | Gravity.CENTER_VERTICAL: Gravity.LEFT);
			}

			else if (this.style.getAlign() == AlignType.DRAlignCenter) {
				this.setGravity(Gravity.CENTER);
			} else {
				this.setGravity(this.style.verticalCenter ? Gravity.RIGHT | Gravity.CENTER_VERTICAL: Gravity.RIGHT);
			}

			// Text longer than the view ends in an ellipsis.
			this.setEllipsize(TruncateAt.END);

			// Single-line mode follows the style only when no background image is set; otherwise
			// the previous setting stays.
			if(TextUtils.isEmpty(this.style.getBackground().getImage())){
				this.setSingleLine(this.style.isSingleLine());
			}

			// TextView.setTextSize(float) reads the size in scaled pixels.
			this.setTextSize(this.style.getFontSize());
			this.setTextColor((int) this.style.getTextColor());

			if (this.style.getFontStyle() != null) {
				// Font style flags are tested as bits. Each match only turns a paint effect on,
				// and none is switched off when a later style lacks it.
				if ((this.style.getFontStyle().getFlags() & FontStyle.DRFontUnderLine.getValue()) > 0) {
					this.getPaint().setUnderlineText(true);
				}
				
				if ((this.style.getFontStyle().getFlags() & FontStyle.DRFontDELETE.getValue()) > 0) {
					this.getPaint().setStrikeThruText(true);
				}
				
				if ((this.style.getFontStyle().getFlags() & FontStyle.DRFontBold.getValue()) > 0) {
					this.getPaint().setFakeBoldText(true);
				}
			}

			// Applied after the text settings above, using the style passed in.
			DRUtil.applyStyle(this, style);
			
			// Padding is given in dp and scaled by density, so left 8 at density 1.5 becomes 12
			// px.
			this.setPadding((int) (this.style.getPadding().left * AppConfig.density), 
					(int) (this.style.getPadding().top * AppConfig.density), 
					(int) (this.style.getPadding().right * AppConfig.density),
					(int) (this.style.getPadding().bottom * AppConfig.density));		}
	}

	@Override
	public void setData(Object data) {
		// Equal data is skipped, while null on either side always passes.
		if (this.data == null || data == null || !this.data.equals(data)) {
			this.data = data;
			
			// The raw value is stored before interpolation, so the element handed to the loader
			// already holds the new data. A non-empty format then replaces that data with the
			// interpolated result.
			if(style.getFormat() != null && !style.getFormat().equals("")) {
				this.data = loader.interpolate(style.getFormat(), this);
			}
			
			// Cleared data shows no text.
			setText(this.data == null ? "" : this.data.toString());

			// Text width may change with the content, so an unsized frame is re-anchored.
			if (style.getFrame().width == 0 || style.getFrame().height == 0) {

				applyAlignment();

			}
		}
	}

	@Override
	public void setColors(Object colors, boolean highlighted) {
		// Takes exactly two color strings, text first and background second, such as ["#FF0000",
		// "#FFFFFF"]. The list must be an ArrayList for the cast below, and each entry must parse
		// with Color.parseColor or it throws. A list equal to the last one is ignored.
		if (colors != null && colors instanceof List && ((List)colors).size() == 2 && 
				(this.colors == null || this.colors.equals(colors) == false)) {
			this.colors = colors;
			ArrayList<Object> alist = (ArrayList<Object>) this.colors;
			int textColor = Color.parseColor((String) alist.get(0));
			int backgroundColor = Color.parseColor((String) alist.get(1));
			this.setTextColor(textColor);
			this.setBackgroundColor(backgroundColor);
			this.highlighted = highlighted;
		}
	}


	@Override
	public void setName(String name) {
		this.name = name;
	}


	@Override
	public void onSuccess(String path, Object obj) {
		// A late reply for the image of an earlier style is dropped.
		if (obj != null && obj instanceof Bitmap && TextUtils.equals(path, style.getBackground().getImage())) {
			image = (Bitmap) obj;
			invalidate();
		}
	}

	@Override
	public void onFailure(Throwable t) {
		Logger.error("DRTextView request image failure:" + t);
		// The text is then drawn without the image.
		imageFailed = true;
		invalidate();
	}
	
	@Override
	public void setParams(Map params) {
		this.params = params;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void refresh() {
		DRUtil.fireScreenEvents(this);
	}

	@Override
	public ViewNode getStyle() {
		return style;
	}

	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public ViewContext getLoader() {
		return this.loader;
	}

	@Override
	public Map getParams() {
		return params;
	}

	@Override
	public ViewBounds getBounds() {
		return bounds;
	}


	@Override
	public boolean isHighlighted() {
		return highlighted;
	}


	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// The image branch runs only while a path is set and no request has failed.
		if (style.getBackground() != null && !TextUtils.isEmpty(style.getBackground().getImage()) && !imageFailed) {
			// Until the bitmap arrives or its request fails, nothing is drawn, including the text.
			if (image == null) {
				if (!imageRequested) {
					// This view is the listener, so the reply comes back through onSuccess or
					// onFailure.
					loader.getEngine().loadImage(style.getBackground().getImage(), this);
					imageRequested = true;
				}
				return;
			}
			// The bitmap is drawn at the measured size before super.onDraw, so the text lies on
			// top.
			DRUtil.drawTextureBitmap(style.getBackground(), canvas, new ViewBounds(0, 0, getMeasuredWidth(), getMeasuredHeight()), image);
		}
		super.onDraw(canvas);

		
	}
}
