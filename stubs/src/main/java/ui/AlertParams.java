package ui;

/**
 * Stand-in for appcompat's AlertController.AlertParams under the name ui.AlertParams;
 * dialogs.AlertParams holds the fields.
 */
public class AlertParams extends dialogs.AlertParams {
}
