/*
 * Re-validates dialog input after each edit and sets the dialog button through
 * AppUtils.setButtonEnabledWithTint. kind chooses both the rule and how showListener is read.
 * Kinds 0, 2 and 3 treat it as a DialogShowListener and cast its fragment to GroupListController,
 * AccountSettingsFragment or EnterTicketDialog. Kind 1 checks only the edited text, and any other
 * kind treats showListener as an InputWatchDialogListener with two inputs. A kind that does not
 * match its listener fails with a ClassCastException.
 */
package com.welriria.apis;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.Patterns;
import android.widget.Button;

import app.lifts.AppUtils;
import app.lifts.InputWatchDialogListener;

import java.util.regex.Pattern;

public final class ValidatingTextWatcher implements TextWatcher
{
    public final DialogInterface.OnShowListener showListener;
    public final Button button;
    public final int kind;

    public ValidatingTextWatcher(DialogInterface.OnShowListener showListener, Button button, int kind)
    {
        this.kind = kind;
        this.showListener = showListener;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        //not using me.
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        //not using me.
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        String code;
        boolean valid = false;

        DialogInterface.OnShowListener showListener = this.showListener;

        switch(kind)
        {
            case 0:
            {
                GroupListController controller = (GroupListController) ((DialogShowListener)showListener).fragment;

                String text = controller.groupNameField.getText().toString();
                // Double quotes are removed and the cursor is put at the end of the cleaned text.
                // The length test then applies to the cleaned name, so ab"cdef becomes abcdef and,
                // at six characters, enables the button.
                if(text.contains("\""))
                {
                    controller.groupNameField.setText(text.replace("\"", ""));
                    controller.groupNameField.setSelection(controller.groupNameField.getText().length());
                }
                AppUtils.setButtonEnabledWithTint(this.button, controller.groupNameField.getText().length() >= 6);
                break;
            }
            case 1:
            {
                // Kind 1 checks the edited text against the platform's email address pattern.
                AppUtils.setButtonEnabledWithTint(this.button, Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches());
                break;
            }
            case 2:
            {
                AccountSettingsFragment controller = (AccountSettingsFragment) ((DialogShowListener)showListener).fragment;
                String text = controller.nameField.getText().toString();
                if (text.contains("\""))
                {
                    controller.nameField.setText(text.replace("\"", ""));
                    controller.nameField.setSelection(controller.nameField.getText().length());
                }
                // Enabling is left to updateSubmitButton. The repeat field copies the password
                // field's transformation, so both fields show or hide their text together.
                AccountSettingsFragment.updateSubmitButton(controller, this.button);
                TransformationMethod method = controller.passwordField.getTransformationMethod();
                controller.passwordRepeatField.setTransformationMethod(method);
                break;
            }
            case 3:
            {

                code = s.toString();

                EnterTicketDialog controller = (EnterTicketDialog)((DialogShowListener)showListener).fragment;
                Pattern pattern = controller.codePattern;
                // A code passes only if it is exactly 11 letters or digits. For example,
                // ABC12345678 enables the button, while ABC-1234567 or a 10-character code does
                // not.
                if (pattern.matcher(code).matches() && code.length() == 11)
                {
                    valid = true;
                }
                AppUtils.setButtonEnabledWithTint(this.button, valid);
                break;
            }
            default:
            {
                InputWatchDialogListener listener = (InputWatchDialogListener)showListener;
                // Both inputs must be non-empty; the edited text s is not used here.
                AppUtils.setButtonEnabledWithTint(this.button,listener.firstInput.getText().length() > 0 && (listener.secondInput.getText().length() > 0));
                break;
            }
        }
    }
}
