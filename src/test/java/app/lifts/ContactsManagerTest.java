/*
 * Checks ContactsManager's rules on small JSON documents written inline with single quotes, which
 * json() turns into double quotes before parsing. Each test builds its own root or contact
 * objects. Only the server started once per class and the app's resort state carry over from one
 * test to the next. Filtering, pruning and sorting are checked by reading back the contacts' name
 * fields in order. The emergency and opening-hours tests call loadContacts and hoursForDate on a
 * new manager.
 */
package app.lifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welriria.app.TappedApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

import app.TestServer;
import model.JsonArray;
import model.JsonObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the directory rests on: tag filtering, pruning and sorting of contacts, the emergency contact and opening hours. */
@RunWith(RobolectricTestRunner.class)
public class ContactsManagerTest {
    @BeforeClass
    public static void server() {
        // Started once before any test, so any feed the manager or the app reaches during a test
        // is answered by this server.
        TestServer.start();
    }

    private static JsonObject json(String text) {
        // Swapping quotes lets fixtures sit in Java strings without escapes, so no fixture value
        // can contain an apostrophe. The cast assumes the top level of the text is an object.
        return (JsonObject) AppUtils.parseJson(text.replace('\'', '"'));
    }

    private static ArrayList<String> names(JsonArray list) {
        // The names are kept in list order, so an assertion on them checks both which contacts
        // remain and their order.
        ArrayList<String> names = new ArrayList<>();
        for (JsonObject item : list.getObjects()) {
            names.add(item.getString("name"));
        }
        return names;
    }

    @Test
    public void everyFilterTagMustBeSetOnATaggedContact() {
        // The filter array is wrapped in an object under "t" because json() only returns objects.
        JsonArray winterLifts = json("{'t':['winter','lifts']}").getArray("t");
        assertTrue(ContactsManager.matchesTags(winterLifts, json("{'tags':{'winter':true,'lifts':true,'dining':false}}")));
        // A filter tag that is present but false fails the match, just as a tag that is missing
        // altogether does on the next line.
        assertFalse(ContactsManager.matchesTags(winterLifts, json("{'tags':{'winter':true,'lifts':false}}")));
        assertFalse(ContactsManager.matchesTags(winterLifts, json("{'tags':{'winter':true}}")));
        // No filter, or a contact with no tags at all, always matches.
        assertTrue(ContactsManager.matchesTags(null, json("{'tags':{'winter':false}}")));
        // This contact has no tags object at all, so it passes even a non-empty filter.
        assertTrue(ContactsManager.matchesTags(winterLifts, json("{'name':'x'}")));
    }

    @Test
    public void filteredGroupsKeepTheirMatchesAndDropEmptyGroups() {
        ContactsManager manager = new ContactsManager();
        // contactsRoot is assigned directly, so filterGroups works on this fixture and nothing is
        // loaded.
        manager.contactsRoot = json("{'contactGroups':["
                + "{'section':'Dining','list':[{'name':'A','imageUrl':'a.png','tags':{'winter':true}},{'name':'B','tags':{'winter':true}},{'name':'C','tags':{'summer':true}}]},"
                + "{'section':'Summer','list':[{'name':'D','tags':{'summer':true}}]}]}");

        // With a null field list, Dining keeps A and B and drops C. Summer has no winter contact,
        // so the whole group goes and one group remains.
        JsonArray groups = manager.filterGroups(json("{'t':['winter']}").getArray("t"), null);
        assertEquals(1, groups.items.size());
        assertEquals("Dining", groups.getObject(0).getString("section"));
        assertEquals(java.util.Arrays.asList("A", "B"), names(groups.getObject(0).getArray("list")));

        // Image cells list only the contacts that have an image.
        groups = manager.filterGroups(json("{'t':['winter']}").getArray("t"), new ArrayList<>(Collections.singletonList("imageUrl")));
        // B carries the winter tag but has no imageUrl, so only A is kept.
        assertEquals(Collections.singletonList("A"), names(groups.getObject(0).getArray("list")));
    }

    @Test
    public void untaggedOrUnreachableContactsArePrunedAndTheRestSortedByName() {
        // Zed can be reached by number and Amy by mailto. "No way to reach" has no contact field,
        // "Off" has its winter tag false, and "Untagged" has no tags. The second group is marked
        // noSort.
        JsonObject root = json("{'contactGroups':["
                + "{'section':'Services','list':["
                + "{'name':'Zed','number':'1','tags':{'winter':true},'hoursAreActive':false,'hoursOfOperation':[]},"
                + "{'name':'Amy','mailto':'a@b','tags':{'winter':true},'cfile':'menu.html'},"
                + "{'name':'No way to reach','tags':{'winter':true}},"
                + "{'name':'Off','number':'2','tags':{'winter':false}},"
                + "{'name':'Untagged','number':'3'}]},"
                + "{'section':'Kept order','noSort':true,'list':[{'name':'Y','url':'u','tags':{'s':true}},{'name':'B','url':'u','tags':{'s':true}}]}]}");

        // The arrays are changed in place; the assertions below read the same root afterwards.
        ContactsManager.filterAndSort(root.getArray("contactGroups"));

        JsonArray services = root.getArray("contactGroups").getObject(0).getArray("list");
        // Of the five contacts only Amy and Zed survive. They are sorted by name, so Amy comes
        // first although Zed came first in the input. Untagged is pruned here even though
        // matchesTags lets untagged contacts pass.
        assertEquals(java.util.Arrays.asList("Amy", "Zed"), names(services));
        // A contact's file becomes its menu; hours that are not active are not shown.
        assertEquals("menu.html", services.getObject(0).getString("menu"));
        assertNull(services.getObject(0).get("cfile"));
        // Zed's hoursAreActive is false, so its hoursOfOperation entry is removed, not just
        // hidden.
        assertNull(services.getObject(1).get("hoursOfOperation"));
        // The noSort group keeps Y before B, although B would sort first.
        assertEquals(java.util.Arrays.asList("Y", "B"), names(root.getArray("contactGroups").getObject(1).getArray("list")));
    }

    @Test
    public void withoutTheFeedTheBundledEmergencyGroupGivesTheEmergencyContact() {
        ContactsManager manager = new ContactsManager();
        manager.contactsRoot = null;

        JsonObject master = manager.loadContacts(null);

        // The contact is found even though its group is left out of the listed groups below, so
        // the manager keeps it apart from them.
        assertEquals("Ski Patrol", manager.findEmergencyContact().getString("name"));
        // The emergency group is not listed with the others.
        for (JsonObject group : master.getArray("contactGroups").getObjects()) {
            assertFalse(group.getString("section").contains("Emergency"));
        }
        // The first tag follows the season the resort state is in, so the assertion holds
        // whichever season the run falls in.
        assertEquals(TappedApp.resortState.summer ? "summer" : "winter", master.getArray("tags").get(0).toString());
    }

    @Test
    public void hoursAreThoseOfTheDaysWeekdayWhenActive() {
        ContactsManager manager = new ContactsManager();
        // The seven entries are indexed by weekday with Sunday first: Sunday is closed, Monday is
        // open with times, Tuesday is open with no times, and the rest are closed.
        JsonObject cafe = json("{'hoursAreActive':true,'hoursOfOperation':["
                + "{'isOpen':false},{'isOpen':true,'open':'8:30','close':'16:00'},{'isOpen':true},"
                + "{'isOpen':false},{'isOpen':false},{'isOpen':false},{'isOpen':false}]}");
        // 14 December 2026 is a Monday, 13 December a Sunday.
        String monday = manager.hoursForDate(cafe, new GregorianCalendar(2026, 11, 14).getTime());
        // Open and close times are each formatted by AppUtils.formatTime and joined by an en dash.
        assertEquals(AppUtils.formatTime("8:30") + "\u2013" + AppUtils.formatTime("16:00"), monday);
        assertEquals("Closed", manager.hoursForDate(cafe, new GregorianCalendar(2026, 11, 13).getTime()));
        // The next day is a Tuesday. Its entry is open but has no times, so the result is the
        // plain word "Open".
        assertEquals("Open", manager.hoursForDate(cafe, new GregorianCalendar(2026, 11, 15).getTime()));

        // put takes the value first and the key second. With the flag false, hoursForDate returns
        // null rather than "Closed".
        cafe.put(Boolean.FALSE, "hoursAreActive");
        assertNull(manager.hoursForDate(cafe, new GregorianCalendar(2026, 11, 14).getTime()));
    }
}
