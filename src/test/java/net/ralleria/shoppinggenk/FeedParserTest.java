/*
 * Checks the XML feed parser against small inline feeds: a shop list with categories that breaks
 * off partway through, null streams, and a centre that holds two animations. Each call gets a
 * fresh pull parser and a UTF-8 byte stream built by the feed helper, so no parser input is shared
 * between assertions.
 */
package net.ralleria.shoppinggenk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.Shop;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_XML_parser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedParserTest extends AppTest {
    /**
     * JUnit creates a new test object for each test method, so this parser starts fresh in every
     * test.
     */
    private final Wereldhave_XML_parser parser = new Wereldhave_XML_parser();

    private static ByteArrayInputStream feed(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void shopsKeepTheirCategoriesAndABrokenFeedGivesWhatWasRead() {
        AppMonitor.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The third shop breaks off inside its name. The expected size of 2 means the parser
        // returns the shops it finished before the break and drops the partial one.
        List<Shop> shops = parser.parseXmlShop(Xml.newPullParser(), feed("<shops><shop><id>1</id><name>BOOK point</name>"
                + "<categories><category>Food</category><category>Books</category>"
                + "</categories></shop><shop><id>2</id><name>B</name></shop><shop><id>3</id><name>C"));
        assertEquals(2, shops.size());
        assertEquals(Arrays.asList("Food", "Books"), shops.get(0).getCategories());
        assertTrue(shops.get(0).isAcceptGiftCard());
        assertFalse(shops.get(1).isAcceptGiftCard());
        assertEquals("B", shops.get(1).getName());
        // A shop with no categories element must give an empty list, not null.
        assertTrue(shops.get(1).getCategories().isEmpty());
    }

    @Test
    public void anUnreachableFeedGivesNothing() {
        // A null stream stands for a feed that could not be fetched. The list parsers must give an
        // empty list, while the centre parser gives null.
        assertTrue(parser.parseXmlPromotion(Xml.newPullParser(), null).isEmpty());
        assertTrue(parser.parseXmlAnimation(Xml.newPullParser(), null).isEmpty());
        assertNull(parser.parseXmlCenter(Xml.newPullParser(), null));
        // Each animation element inside the centre's animations element becomes one entry, so two
        // elements give a size of 2.
        assertEquals(2, parser.parseXmlCenter(Xml.newPullParser(), feed("<center><name>G</name><animations>"
                + "<animation><title>X</title></animation><animation><title>Y</title></animation></animations></center>"))
                .getAnimations().size());
    }
}
