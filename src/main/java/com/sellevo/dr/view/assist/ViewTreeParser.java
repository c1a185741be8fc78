/*
 * Turns a layout description into a tree of ViewNode objects. parse converts the input with
 * DRUtil.parseJson, makes a root node and hands it to parseView, which walks maps and lists
 * recursively. Known keys set node fields, "view" recurses into children, "style" and "event"
 * build named ViewStyle and AssistData entries, and every other key goes to applyProperty on the
 * node itself. applyProperty maps style keys to ViewStyle setters through small value parsers such
 * as parseDimension, and a few keys write shared settings into AppConfig and ConfigStore instead.
 * Badly formatted numbers and colours surface as exceptions from the parse calls, while unknown
 * keys are ignored.
 */
package com.sellevo.dr.view.assist;

import android.graphics.Color;

import com.sellevo.dr.cache.DRUtil;
import com.sellevo.dr.cache.ViewBounds;
import com.sellevo.dr.config.AppConfig;
import com.sellevo.dr.storage.ConfigStore;

import java.util.ArrayList;
import java.util.Map;

public final class ViewTreeParser {
    /**
     * Widens the int from Color.parseColor to long, so colours with the top bit set, such as
     * opaque ones, come out negative.
     */
    private static long parseColor(String string) {
        return Color.parseColor(string);
    }

    /**
     * Appends to node the views described by value. A list is flattened, with each element parsed
     * against the same parent; a map becomes one new child; any other value is ignored.
     */
    private void parseView(ViewNode node, Object value) {
        int i2;
        if (value instanceof ArrayList) {
            ArrayList<Object> valueList = (ArrayList) value;
            for (i2 = 0; i2 < valueList.size(); i2++) {
                parseView(node, valueList.get(i2));
            }
            return;
        }
        ViewNode viewNode = new ViewNode();
        if (value instanceof Map) {
            Map<String, Object> dictionary = (Map) value;
            // Keys are read in the map's own iteration order, and no branch depends on another key
            // having been read first.
            for (String key : dictionary.keySet()) {
                Object entryValue = dictionary.get(key);
                if (key.equals("type")) {
                    viewNode.setViewType(ViewTreeParser.parseViewType(entryValue.toString()));
                } else if (key.equals("name")) {
                    viewNode.setName(entryValue.toString());
                } else if (key.equals("grouped")) {
                    // Only the exact string "true" sets grouped; "TRUE" or 1 give false.
                    viewNode.setGrouped(entryValue.toString().equals("true"));
                } else if (key.equals("content")) {
                    // The content value is stored as it is, whatever its type.
                    viewNode.setValue(entryValue);
                } else if (key.equals("format")) {
                    viewNode.setFormat(entryValue.toString());
                } else if (key.equals("view")) {
                    // Recursing with viewNode as the parent nests the described views as its
                    // children; a list under "view" adds each element in order.
                    parseView(viewNode, entryValue);
                } else if (key.equals("style")) {
                    // Each entry maps a style name to a property map. Every name gets a fresh
                    // ViewStyle filled by applyProperty, so named styles start from ViewStyle
                    // defaults and do not inherit the node's own properties.
                    Map<String, Object> styles = (Map) entryValue;
                    for (Map.Entry<String, Object> styleEntry : styles.entrySet()) {
                        ViewStyle viewStyle = new ViewStyle();
                        Map<String, Object> properties = (Map<String, Object>) styleEntry.getValue();
                        for (String property : properties.keySet()) {
                            applyProperty(viewStyle, property, properties.get(property));
                        }
                        // addStyle keeps the first style for a name and returns false for a
                        // repeat, which is ignored here.
                        viewNode.addStyle(viewStyle, styleEntry.getKey());
                    }
                } else if (key.equals("event")) {
                    // Each event name maps to a list of action lists, each parsed by parseEvent.
                    // Lists too short to parse are dropped, and an event with no valid actions is
                    // not registered at all.
                    Map<String, ArrayList> events = (Map<String, ArrayList>) entryValue;
                    for (Map.Entry<String, ArrayList> eventEntry : events.entrySet()) {
                        ArrayList eventLists = eventEntry.getValue();
                        ArrayList<AssistData> dataList = new ArrayList();
                        for (i2 = 0; i2 < eventLists.size(); i2++) {
                            AssistData eventData = parseEvent((ArrayList) eventLists.get(i2));
                            if (eventData != null) {
                                dataList.add(eventData);
                            }
                        }
                        if (dataList.size() > 0) {
                            viewNode.addEvent(dataList, eventEntry.getKey());
                        }
                    }
                } else {
                    // Any other key is treated as a style property of the node itself, since
                    // ViewNode extends ViewStyle.
                    applyProperty(viewNode, key, entryValue);
                }
            }
            // Only an unrecognised type string excludes the node. A map without a type key leaves
            // the type null, which differs from DRViewUnknow, so that node is still added. An
            // excluded node's children are dropped with it.
            if (viewNode.getViewType() != ViewType.DRViewUnknow) {
                node.addChild(viewNode);
            }
        }
    }

    /**
     * Reads up to four dimension strings, in list order, into ViewBounds. Missing entries stay 0
     * and extra ones are ignored, so ["10","50%"] gives 10, 0.5, 0, 0. Each element must be a
     * String, or the cast fails.
     */
    public static ViewBounds parseFrame(ArrayList list) {
        float[] dimensions = {0.0f, 0.0f, 0.0f, 0.0f};
        int size = Math.min(list.size(), dimensions.length);
        for (int i = 0; i < size; i++) {
            dimensions[i] = parseDimension((String) list.get(i));
        }
        return new ViewBounds(dimensions[0], dimensions[1], dimensions[2], dimensions[3]);
    }

    /**
     * Returns null for null or an empty string. Otherwise the root node gets type DRViewRoot and
     * name "root"; parseViewType never returns DRViewRoot.
     */
    public final ViewNode parse(Object obj) {
        if (obj == null || obj.equals("")) {
            return null;
        }
        Object parseJson = DRUtil.parseJson(obj);
        ViewNode viewNode = new ViewNode();
        viewNode.setViewType(ViewType.DRViewRoot);
        viewNode.setName("root");
        parseView(viewNode, parseJson);
        return viewNode;
    }

    /**
     * Applies one of the five font keys to viewStyle and returns true, or returns false and
     * changes nothing for any other key. Unlike applyProperty, it hands font-style to
     * parseFontStyle.
     */
    private static boolean applyFontProperty(ViewStyle viewStyle, String str, Object obj) {
        if (str.equals("font-family")) {
            viewStyle.setFontFamily((String) obj);
        } else if (str.equals("font-size")) {
            viewStyle.setFontSize(Integer.parseInt((String) obj));
        } else if (str.equals("single-line")) {
            viewStyle.setSingleLine(Boolean.parseBoolean(obj.toString()));
        } else if (str.equals("font-style")) {
            viewStyle.setFontStyle(parseFontStyle(obj));
        } else if (str.equals("color")) {
            viewStyle.setTextColor((long) Color.parseColor((String) obj));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Applies one layout key to viewStyle, or to a process-wide setting for imagetime, spacetime
     * and reporttime. It always returns true, also for unknown keys, which are silently ignored,
     * so the result cannot tell a handled key from an unknown one.
     */
    private static boolean applyProperty(ViewStyle viewStyle, String str, Object obj) {
        if (str.equals("background")) {
            // The background is rebuilt from scratch each time, so a later background key replaces
            // an earlier one rather than merging with it.
            Background background = new Background();
            TextureParams textureParams = new TextureParams();
            // Values are read as Strings; a numeric JSON value here fails the cast.
            Map<String, String> linkedHashMap = (Map) obj;
            for (String key : linkedHashMap.keySet()) {
                String value = linkedHashMap.get(key);
                if (key.equals("color")) {
                    background.setColor(Color.parseColor(value));
                } else if (key.equals("image")) {
                    background.setImage(value);
                } else if (key.equals("type")) {
                    TextureType textureType;
                    // Any type string other than x, y, xy or z, including an empty one, falls back
                    // to DRTextureSimple.
                    if (value.equals("x")) {
                        textureType = TextureType.DRTextureHorizontal;
                    } else if (value.equals("y")) {
                        textureType = TextureType.DRTextureVertical;
                    } else if (value.equals("xy")) {
                        textureType = TextureType.DRTextureFull;
                    } else if (value.equals("z")) {
                        textureType = TextureType.DRTextureLoop;
                    } else {
                        textureType = TextureType.DRTextureSimple;
                    }
                    textureParams.type = textureType;
                } else if (key.equals("x1")) {
                    // x1, y1, x2 and y2 set the left, top, right and bottom texture insets as
                    // plain floats without parseDimension, so "10%" throws NumberFormatException
                    // here.
                    textureParams.leftWidth = Float.parseFloat(value);
                } else if (key.equals("y1")) {
                    textureParams.topHeight = Float.parseFloat(value);
                } else if (key.equals("x2")) {
                    textureParams.rightWidth = Float.parseFloat(value);
                } else if (key.equals("y2")) {
                    textureParams.bottomHeight = Float.parseFloat(value);
                }
                // The shared TextureParams is attached after every key, so any non-empty
                // background map gets a texture, while an empty map leaves it null.
                background.setTexture(textureParams);
            }
            viewStyle.setBackground(background);
        } else if (str.equals("border")) {
            // Expects exactly two comma-separated tokens, width first and colour second; any other
            // token count clears the border to null. "2,#FF0000" gives width 2 and the colour
            // sign-extended to long.
            String[] strArr = DRUtil.splitTokens((String) obj, ",");
            FrameInfo frameInfo;
            if (strArr.length != 2) {
                frameInfo = null;
            } else {
                frameInfo = new FrameInfo();
                frameInfo.setWidth(Integer.parseInt(strArr[0]));
                frameInfo.setColor((long) Color.parseColor(strArr[1]));
            }
            viewStyle.setBorder(frameInfo);
        } else if (str.equals("frame")) {
            // frame must be a list of dimension strings, read as in parseFrame.
            viewStyle.setFrame(parseFrame((ArrayList) obj));
        } else if (str.equals("center")) {
            boolean centered;
            // Comparing the string form means Boolean true and "true" both centre the view; a null
            // value throws before the comparison.
            if ("true".equals(obj.toString())) {
                centered = true;
            } else {
                centered = false;
            }
            viewStyle.setCentered(centered);
        } else if (str.equals("padding")) {
            // Padding takes up to four dimensions the same way as frame, so ["4","8"] gives 4, 8,
            // 0, 0.
            float[] insets = new float[]{0, 0, 0, 0};
            ArrayList<String> arrayList = (ArrayList) obj;
            int size = Math.min(arrayList.size(), insets.length);
            for (int i2 = 0; i2 < size; i2++) {
                insets[i2] = parseDimension((String) arrayList.get(i2));
            }
            viewStyle.setPadding(new Padding(insets[0], insets[1], insets[2], insets[3]));
        } else if (str.equals("radius")) {
            // A null radius becomes an empty string, which Integer.parseInt rejects with
            // NumberFormatException. A number from JSON works through toString only when it prints
            // without a decimal point: 5 works, 5.0 fails.
            if (obj == null) {
                obj = "";
            }
            viewStyle.setRadius(Integer.parseInt(obj.toString()));
        } else if (str.equals("align")) {
            AlignType alignType;
            String align = (String) obj;
            // Only left and right are matched; every other string, such as "top", centres.
            if (align.equals("left")) {
                alignType = AlignType.DRAlignLeft;
            } else if (align.equals("right")) {
                alignType = AlignType.DRAlignRight;
            } else {
                alignType = AlignType.DRAlignCenter;
            }
            viewStyle.setAlign(alignType);
        } else if (str.equals("vCenter")) {
            // Boolean.parseBoolean ignores case, so "TRUE" also counts as true here, unlike for
            // the center key.
            viewStyle.verticalCenter = Boolean.parseBoolean(obj.toString());
        } else if (str.equals("line")) {
            // As with radius, a null line ends in NumberFormatException.
            if (obj == null) {
                obj = "";
            }
            viewStyle.setLine(Integer.parseInt(obj.toString()));
        } else if (str.equals("refreshUrl")) {
            viewStyle.setRefreshUrl((String) obj);
        } else if (str.equals("duration")) {
            // duration accepts decimals such as "1.5"; a null value again fails in parseDouble.
            viewStyle.setDuration(Double.parseDouble(obj == null ? "" : obj.toString()));
        } else if (str.equals("hint")) {
            // A null hint is stored as an empty string.
            viewStyle.setHint(obj == null ? "" : obj.toString());
        } else if (str.equals("inputtype")) {
            viewStyle.setInputType(Integer.parseInt(obj == null ? "" : obj.toString()));
        } else if (str.equals("imagetime")) {
            if (obj != null) {
                // imagetime and reporttime do not touch viewStyle. They overwrite static AppConfig
                // fields, so the last value parsed in any layout wins, and a null value leaves
                // them unchanged.
                AppConfig.cacheTimeout = Integer.parseInt(obj.toString());
            }
        } else if (str.equals("spacetime")) {
            // spacetime is written to ConfigStore with "modify_time" and "modify_time_space" as
            // its first two arguments, as an empty string when DRUtil.isEmpty reports the value
            // empty.
            ConfigStore.getInstance().writeProperty("modify_time", "modify_time_space", DRUtil.isEmpty(obj) ? "" : obj.toString());
        } else if (str.equals("reporttime")) {
            if (obj != null) {
                AppConfig.reportTime = Integer.parseInt(obj.toString());
            }
        } else if (str.equals("font-family")) {
            viewStyle.setFontFamily((String) obj);
        } else if (str.equals("font-size")) {
            // font-size must be a String; a numeric JSON value fails the cast.
            viewStyle.setFontSize(Integer.parseInt((String) obj));
        } else if (str.equals("single-line")) {
            viewStyle.setSingleLine(Boolean.parseBoolean(obj.toString()));
        } else if (str.equals("font-style")) {
            // Every sub-key is optional; absent ones leave the TextDecoration at its own defaults.
            TextDecoration decoration = new TextDecoration();
            Map<String, String> linkedHashMap1 = (Map) obj;
            if (linkedHashMap1.get("style") != null) {
                decoration.setFlags(Integer.parseInt((String) linkedHashMap1.get("style")));
            }
            if (linkedHashMap1.get("delete-color") != null) {
                decoration.setStrikeColor((long) Color.parseColor((String) linkedHashMap1.get("delete-color")));
            }
            if (linkedHashMap1.get("under-color") != null) {
                decoration.setUnderlineColor(Color.parseColor((String) linkedHashMap1.get("under-color")));
            }
            if (linkedHashMap1.get("linewidth") != null) {
                Object lineWidth = linkedHashMap1.get("linewidth");
                // A Double, Float or Integer is converted directly; anything else is cast to
                // String and parsed, so a Long value fails the cast.
                if (!(lineWidth instanceof Double) && !(lineWidth instanceof Float) && !(lineWidth instanceof Integer)) {
                    decoration.setLineWidth(Float.parseFloat((String) lineWidth));
                } else {
                    decoration.setLineWidth(((Number) lineWidth).floatValue());
                }
            }
            viewStyle.setFontStyle(decoration);
        } else if (str.equals("color")) {
            // color sets the text colour, not the background colour.
            viewStyle.setTextColor((long) Color.parseColor((String) obj));
        }
        return true;
    }

    /**
     * Uses the same mapping as the align branch of applyProperty: left, right, otherwise centre.
     */
    private static AlignType parseAlign(String str) {
        if (str.equals("left")) {
            return AlignType.DRAlignLeft;
        }
        if (str.equals("right")) {
            return AlignType.DRAlignRight;
        }
        return AlignType.DRAlignCenter;
    }

    /**
     * Builds a Background exactly as the background branch of applyProperty does, attaching the
     * texture after each key. The two copies are kept separately, so a change to one mapping has
     * to be repeated in the other.
     */
    private static Background parseBackground(Object obj) {
        Background background = new Background();
        TextureParams textureParams = new TextureParams();
        Map<String, String> dict = (Map)obj ;
        for (String key : dict.keySet()) {
            String value = dict.get(key);
            if (key.equals("color")) {
                background.setColor(Color.parseColor(value));
            } else if (key.equals("image")) {
                background.setImage(value);
            } else if (key.equals("type")) {
                TextureType textureType;
                if (value.equals("x")) {
                    textureType = TextureType.DRTextureHorizontal;
                } else if (value.equals("y")) {
                    textureType = TextureType.DRTextureVertical;
                } else if (value.equals("xy")) {
                    textureType = TextureType.DRTextureFull;
                } else if (value.equals("z")) {
                    textureType = TextureType.DRTextureLoop;
                } else {
                    textureType = TextureType.DRTextureSimple;
                }
                textureParams.type = textureType;
            } else if (key.equals("x1")) {
                textureParams.leftWidth = Float.parseFloat(value);
            } else if (key.equals("y1")) {
                textureParams.topHeight = Float.parseFloat(value);
            } else if (key.equals("x2")) {
                textureParams.rightWidth = Float.parseFloat(value);
            } else if (key.equals("y2")) {
                textureParams.bottomHeight = Float.parseFloat(value);
            }
            background.setTexture(textureParams);
        }
        return background;
    }

    /**
     * Maps x, y, xy and z to their texture modes and anything else to DRTextureSimple, matching
     * the inline mapping in applyProperty.
     */
    private static TextureType parseTextureType(String str) {
        if (str.equals("x")) {
            return TextureType.DRTextureHorizontal;
        }
        if (str.equals("y")) {
            return TextureType.DRTextureVertical;
        }
        if (str.equals("xy")) {
            return TextureType.DRTextureFull;
        }
        if (str.equals("z")) {
            return TextureType.DRTextureLoop;
        }
        return TextureType.DRTextureSimple;
    }

    /**
     * Splits width and colour on commas; anything but exactly two tokens yields null, as in
     * applyProperty.
     */
    private static FrameInfo parseBorder(String str) {
        FrameInfo frameInfo;
        String[] strArr = DRUtil.splitTokens(str, ",");
        if (strArr.length != 2) {
            frameInfo = null;
        } else {
            frameInfo = new FrameInfo();
            frameInfo.setWidth(Integer.parseInt(strArr[0]));
            frameInfo.setColor((long) Color.parseColor(strArr[1]));
        }
        return frameInfo;
    }

    /**
     * Turns up to four dimension strings into a Padding, with missing ones 0, as in the padding
     * branch of applyProperty.
     */
    private static Padding parseInsets(ArrayList arrayList) {
        float[] fArr = {0, 0, 0, 0};
        int size = Math.min(arrayList.size(), fArr.length);
        for (int i = 0; i < size; i++) {
            fArr[i] = parseDimension((String) arrayList.get(i));
        }
        return new Padding(fArr[0], fArr[1], fArr[2], fArr[3]);
    }

    /**
     * Parses a number or a percentage. A leading minus is stripped and reapplied at the end, and a
     * trailing % divides by 100, so "50%" and "0.5" both give 0.5 and "-25%" gives -0.25. An empty
     * string gives 0, while a lone "-" leaves an empty string whose last-character check throws.
     */
    private static float parseDimension(String str) {
        float parseFloat;
        if (str.length() == 0) {
            parseFloat = 0f;
        } else {
            boolean z;
            if (str.charAt(0) == '-') {
                str = str.substring(1);
                z = true;
            } else {
                z = false;
            }
            if (str.charAt(str.length() - 1) == '%') {
                parseFloat = Float.parseFloat(str.substring(0, str.length() - 1)) / 100.0f;
                if (parseFloat == 1.0f) {
                    parseFloat = 1.0f;
                } else if (parseFloat == -1.0f) {
                    parseFloat = -1.0f;
                }
            } else {
                parseFloat = Float.parseFloat(str);
            }
            if (z) {
                parseFloat = -parseFloat;
            }
        }
        return parseFloat;
    }

    /**
     * Turns one action list into AssistData, or returns null if it has fewer than two elements.
     * Element 0 is the label. If element 1 is a Map it becomes the extras and the start index
     * passed to DRUtil.copyFrom is 2, otherwise 1: ["open", {"k":"v"}, "a"] gives 2 and ["open",
     * "a"] gives 1.
     */
    private static AssistData parseEvent(ArrayList arrayList) {
        if (arrayList.size() < 2) {
            return null;
        }
        AssistData eventData = new AssistData();
        int i = 1;
        eventData.setLabel((String) arrayList.get(0));
        Object obj = arrayList.get(1);
        if (obj instanceof Map) {
            eventData.setExtras((Map) obj);
            i++;
        }
        if (arrayList.size() > 0) {
            eventData.setItems(DRUtil.copyFrom(arrayList, i));
        } else {
            eventData.setItems((ArrayList) null);
        }
        return eventData;
    }

    /**
     * Applies the same per-event logic as the event branch in parseView: actions are parsed by
     * parseEvent, nulls are dropped and empty events are not registered.
     */
    private static void parseEvents(ViewNode node, Object map) {
        Map<String, ArrayList> dict = (Map) map;
        for (String str : dict.keySet()) {
            ArrayList valueList = (ArrayList) dict.get(str);
            ArrayList<AssistData> dataList = new ArrayList<>();
            int i = 0;
            while (i < valueList.size()) {
                AssistData eventData = parseEvent((ArrayList) valueList.get(i));
                if (eventData != null) {
                    dataList.add(eventData);
                }
                i++;
            }
            if (dataList.size() > 0) {
                node.addEvent(dataList, str);
            }
        }
    }

    /**
     * Works like the style branch in parseView: each named entry gets a fresh ViewStyle filled by
     * applyProperty, and addStyle keeps the first style for a name.
     */
    private static void parseStyles(ViewNode node, Object map) {
        Map<String, Object> dict = (Map) map;
        for (Map.Entry<String, Object> objectEntry : dict.entrySet()) {
            ViewStyle viewStyle = new ViewStyle();
            Map<String, Object> dict2 = (Map<String, Object>) ((Map)objectEntry.getValue());
            for (String str : dict2.keySet()) {
                applyProperty(viewStyle, str, dict2.get(str));
            }
            node.addStyle(viewStyle, (String) objectEntry.getKey());
        }
    }

    /**
     * Builds a TextDecoration from the optional style, delete-color, under-color and linewidth
     * keys. style must be an integer string and the colours must be strings that Color.parseColor
     * accepts.
     */
    private static TextDecoration parseFontStyle(Object obj) {
        TextDecoration decoration = new TextDecoration();
        Map<String, String> linkedHashMap = (Map) obj;
        if (linkedHashMap.get("style") != null) {
            decoration.setFlags(Integer.parseInt((String) linkedHashMap.get("style")));
        }
        if (linkedHashMap.get("delete-color") != null) {
            decoration.setStrikeColor((long) Color.parseColor((String) linkedHashMap.get("delete-color")));
        }
        if (linkedHashMap.get("under-color") != null) {
            decoration.setUnderlineColor(Color.parseColor((String) linkedHashMap.get("under-color")));
        }
        if (linkedHashMap.get("linewidth") != null) {
            Object lineWidth = linkedHashMap.get("linewidth");
            if (!(lineWidth instanceof Double) && !(lineWidth instanceof Float) && !(lineWidth instanceof Integer)) {
                decoration.setLineWidth(Float.parseFloat((String) lineWidth));
            } else {
                decoration.setLineWidth(((Number) lineWidth).floatValue());
            }
        }
        return decoration;
    }

    /**
     * Looks up the layout type string case-sensitively: "view" maps to DRViewSimple, "inter" to
     * DRViewInterstitial and "textfield" to DREditText. Anything else, such as "Text", returns
     * DRViewUnknow, which makes parseView drop the node.
     */
    private static ViewType parseViewType(String str) {
        if (str.equals("view")) {
            return ViewType.DRViewSimple;
        }
        if (str.equals("text")) {
            return ViewType.DRViewText;
        }
        if (str.equals("image")) {
            return ViewType.DRViewImage;
        }
        if (str.equals("animation")) {
            return ViewType.DRViewAnimation;
        }
        if (str.equals("media")) {
            return ViewType.DRViewMedia;
        }
        if (str.equals("html")) {
            return ViewType.DRViewHtml;
        }
        if (str.equals("table")) {
            return ViewType.DRViewTable;
        }
        if (str.equals("section")) {
            return ViewType.DRViewSection;
        }
        if (str.equals("cell")) {
            return ViewType.DRViewCell;
        }
        if (str.equals("inter")) {
            return ViewType.DRViewInterstitial;
        }
        if (str.equals("textfield")) {
            return ViewType.DREditText;
        }
        return ViewType.DRViewUnknow;
    }
}
