package app.dialog;

/**
 * Stand-in for appcompat's AlertController.AlertParams under the name app.dialog.AlertParams;
 * dialogs.AlertParams holds the fields.
 */
public class AlertParams extends dialogs.AlertParams {
}
