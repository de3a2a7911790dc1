package net.ralleria.wereldhaveshoppinglibrary.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralleria.wereldhaveshoppinglibrary.object.Animation;
import net.ralleria.wereldhaveshoppinglibrary.object.Center;
import net.ralleria.wereldhaveshoppinglibrary.object.Promotion;
import net.ralleria.wereldhaveshoppinglibrary.object.Shop;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the centre's XML feeds: one element per object (shop, center, promotion, animation)
 * holding one element per field, named after the field; a shop's categories stand in
 * categories/category and the centre's animations in animations/animation. A shop takes the
 * gift card when its name stands in the app's shopGiftCard list.
 */
public class Wereldhave_XML_parser {

    public List<Shop> parseXmlShop(XmlPullParser parser, InputStream stream) {
        List<Shop> shops = new ArrayList<Shop>();
        try {
            parser.setInput(stream, null);
            while (nextItem(parser, "shop")) {
                List<String> categories = new ArrayList<String>();
                Map<String, String> f = readItem(parser, "shop", categories, null);
                shops.add(new Shop(f.get("id"), f.get("update"), f.get("name"), f.get("description"),
                        f.get("tel"), f.get("website"), f.get("planX"), f.get("planY"),
                        f.get("urlSmallPict"), f.get("urlLargePict"), f.get("urlIconPict"),
                        AppMonitor.getInstance().isIntoShopGiftCard(f.get("name")), categories));
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            // a feed that could not be read (no stream) or that breaks off gives what was read
            e.printStackTrace();
        }
        return shops;
    }

    public Center parseXmlCenter(XmlPullParser parser, InputStream stream) {
        try {
            parser.setInput(stream, null);
            if (nextItem(parser, "center")) {
                List<Animation> animations = new ArrayList<Animation>();
                Map<String, String> f = readItem(parser, "center", null, animations);
                return new Center(f.get("update"), f.get("name"), f.get("openHour"), f.get("facilities"),
                        f.get("urlPlan"), f.get("facebookLink"), f.get("email"), animations);
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            // a feed that could not be read (no stream) or that breaks off gives what was read
            e.printStackTrace();
        }
        return null;
    }

    public List<Promotion> parseXmlPromotion(XmlPullParser parser, InputStream stream) {
        List<Promotion> promotions = new ArrayList<Promotion>();
        try {
            parser.setInput(stream, null);
            while (nextItem(parser, "promotion")) {
                Map<String, String> f = readItem(parser, "promotion", null, null);
                promotions.add(new Promotion(f.get("update"), f.get("title"), f.get("text"), f.get("publish"),
                        f.get("urlSmallPict"), f.get("urlLargePict")));
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            // a feed that could not be read (no stream) or that breaks off gives what was read
            e.printStackTrace();
        }
        return promotions;
    }

    public List<Animation> parseXmlAnimation(XmlPullParser parser, InputStream stream) {
        List<Animation> animations = new ArrayList<Animation>();
        try {
            parser.setInput(stream, null);
            while (nextItem(parser, "animation")) {
                animations.add(toAnimation(readItem(parser, "animation", null, null)));
            }
        } catch (XmlPullParserException | IOException | IllegalArgumentException e) {
            // a feed that could not be read (no stream) or that breaks off gives what was read
            e.printStackTrace();
        }
        return animations;
    }

    private Animation toAnimation(Map<String, String> f) {
        return new Animation(f.get("update"), f.get("title"), f.get("text"), f.get("publish"),
                f.get("urlSmallPict"), f.get("urlLargePict"), f.get("link"));
    }

    // moves to the next start tag of that name; false at the end of the document
    private boolean nextItem(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
            if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                return true;
            }
        }
        return false;
    }

    // reads the fields of the element the parser stands on, up to its end tag
    private Map<String, String> readItem(XmlPullParser parser, String tag, List<String> categories,
                                         List<Animation> animations) throws XmlPullParserException, IOException {
        Map<String, String> fields = new HashMap<String, String>();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && tag.equals(parser.getName()))) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unclosed " + tag);
            }
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (animations != null && name.equals("animation")) {
                    animations.add(toAnimation(readItem(parser, "animation", null, null)));
                } else if (categories != null && name.equals("category")) {
                    categories.add(parser.nextText());
                } else if (!name.equals("categories") && !name.equals("animations")) {
                    fields.put(name, parser.nextText());
                }
            }
            event = parser.next();
        }
        return fields;
    }
}
