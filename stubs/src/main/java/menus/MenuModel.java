package menus;

/**
 * Stand-in for appcompat's MenuBuilder under the readable name MenuModel: a menu that can hold
 * back its item-change updates while it is rebuilt. The framework menus used here are not
 * MenuModels.
 */
public interface MenuModel {
    void suspendItemUpdates();

    void resumeItemUpdates();
}
