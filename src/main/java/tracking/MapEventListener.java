package tracking;

import model.JsonArray;

/** A map screen that shows the followed users of the shared location group. */
public interface MapEventListener {
    /** The group members' positions, each with its "rect" (map point and index) and "name". */
    void updateFollowedUsers(JsonArray users);
}
