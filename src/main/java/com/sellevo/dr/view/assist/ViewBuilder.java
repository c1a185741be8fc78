package com.sellevo.dr.view.assist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.layout.PageLoader;
import com.sellevo.dr.view.AutoSwitchLayout;
import com.sellevo.dr.view.DRListView;
import com.sellevo.dr.view.DrImageView;
import com.sellevo.dr.view.DrTextView;
import com.sellevo.dr.view.DrVideoView;
import com.sellevo.dr.view.DrViewElement;
import com.sellevo.dr.view.SimpleView;

/**
 * 元素工厂：按名称取出解析好的模板节点（PageLoader 的 secondaryData），按其类型生成元素，
 * 并逐级生成子元素。
 */
public final class ViewBuilder {
    private PageLoader loader;

    public ViewBuilder(PageLoader loader) {
        this.loader = loader;
    }

    /**
     * Builds the page root inside the container bounds and records it as an active view.
     */
    public final View render(String name, ViewBounds containerBounds) {
        View view = createView(name, containerBounds);
        if (view != null) {
            // Only the page root is recorded. Children built through create are not added to
            // activeViews.
            AppConfig.activeViews.add(view);
        }
        return view;
    }

    /**
     * Builds a template for the given parent; the frame is resolved against the parent's size.
     */
    public final View build(String name, View parent) {
        // The parent must be a DrViewElement. Only the size of its bounds is passed on, so the
        // frame resolves against that size.
        return createView(name, ViewBounds.sizeOf(((DrViewElement) parent).getBounds()));
    }

    /**
     * Returns null for an unknown template name.
     */
    public final View createView(String name, ViewBounds parentBounds) {
        ViewNode node = (ViewNode) loader.getSecondaryData().get(name);
        // An unknown name gives null here and never reaches create.
        return node == null ? null : create(node, parentBounds);
    }

    /**
     * The loader comes before the style, whose scripts read it, and the style before the bounds,
     * which text elements align by. Children are added before the bounds, which lay them out, and
     * data comes last. Nodes of a type with no element here give null and are left out.
     */
    private View create(ViewNode node, ViewBounds parentBounds) {
        // Unsupported types return here, before the node is named, styled or registered.
        View view = newElement(node.getViewType(), loader.getContext());
        if (view == null) {
            return null;
        }
        DrViewElement element = (DrViewElement) view;
        element.setName(node.getName());
        element.setLoader(loader);
        element.setStyle(node);
        ViewBounds bounds = DRUtil.resolveRect(parentBounds, node.getFrame(), node.isCentered());
        if (view instanceof ViewGroup) {
            for (Object child : node.getChildren()) {
                // Each child resolves against this element's size, not its position, so child
                // frames are relative to the parent.
                View childView = create((ViewNode) child, ViewBounds.sizeOf(bounds));
                // A child of an unsupported type is skipped; its siblings are still built and
                // added.
                if (childView != null) {
                    ((ViewGroup) view).addView(childView);
                }
            }
        }
        element.setBounds(bounds);
        // Without a value, setData is not called, and the element keeps what it shows by default.
        if (node.getValue() != null) {
            element.setData(node.getValue());
        }
        // Registered by name after data is set. A second node with the same name replaces the
        // earlier view in the map.
        loader.getViewMap().put(node.getName(), view);
        // The load event fires last, once children, bounds and data are in place.
        DRUtil.fireViewLoad(view);
        return view;
    }

    private static View newElement(ViewType type, Context context) {
        // Three node types share SimpleView.
        if (type == ViewType.DRViewSimple || type == ViewType.DRViewSection || type == ViewType.DRViewCell) {
            return new SimpleView(context);
        } else if (type == ViewType.DRViewText) {
            return new DrTextView(context);
        } else if (type == ViewType.DRViewImage) {
            return new DrImageView(context);
        } else if (type == ViewType.DRViewMedia) {
            return new DrVideoView(context);
        } else if (type == ViewType.DRViewTable) {
            return new DRListView(context);
        } else if (type == ViewType.DRViewInterstitial) {
            return new AutoSwitchLayout(context);
        }
        return null;
    }
}
