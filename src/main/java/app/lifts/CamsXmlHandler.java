/*
 * Builds cam entries from an XML feed with SAX. Each cam start tag becomes a JsonObject holding
 * name and camURL, which is appended to the owning WebcamManager's summerCamList. Which attribute
 * supplies the URL depends on the ordinal that FeedTypeResolver returns for the device type.
 */
package app.lifts;

import com.welriria.app.TappedApp;

import model.JsonObject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import types.FeedTypeResolver;

public final class CamsXmlHandler extends DefaultHandler {

    public String currentText;
    public JsonObject currentCam;
    public final WebcamManager owner;

    public CamsXmlHandler(WebcamManager owner) {
        this.owner = owner;
    }

    @Override
    public final void characters(char ch[], int start, int length) {

        // Text is collected only while currentText is non-null, and endElement resets it to null
        // after every element.
        if (currentText != null)
            currentText += String.valueOf(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {

        currentText = null;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {

        // Ordinals 1, 10, 14 and 16 read the url attribute and ordinal 18 reads src; any other
        // ordinal adds no cams.
        switch (FeedTypeResolver.ordinal(TappedApp.deviceType)) {
            case 1:
            case 10:
            case 14:
            case 16: {
                if (localName.equals("cam")) {
                    currentCam = new JsonObject();
                    currentCam.putString(attributes.getValue("name"), "name");
                    currentCam.putString(attributes.getValue("url"), "camURL");
                    owner.summerCamList.add(currentCam);
                }
                break;
            }
            case 18: {
                if (localName.equals("cam")) {
                    currentCam = new JsonObject();
                    currentCam.putString(attributes.getValue("name"), "name");
                    currentCam.putString(attributes.getValue("src"), "camURL");
                    owner.summerCamList.add(currentCam);
                }
                break;
            }
        }
    }
}
