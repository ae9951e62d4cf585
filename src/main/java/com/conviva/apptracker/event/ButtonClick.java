package com.conviva.apptracker.event;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.instrumentation.tracker.Utils;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * Constructs a ButtonClick event.
 */
@Instrumented
public class ButtonClick extends AbstractSelfDescribing {

  @Nullable
  public String elementType;
  @Nullable
  public String elementId;
  /**
   * Defaults to "" rather than null. Because of this, getDataPayload also checks isValidString
   * before sending this field.
   */
  @Nullable
  public String elementClasses = "";
  @Nullable
  public String elementText;
  @Nullable
  public String elementName;
  @Nullable
  public String elementValue;

  @NonNull
  public static ButtonClick buildClickEvent(View v) {
    final String type = v.getClass().getSimpleName();
    String id = "";
    String name = "";
    String text = "";
    String value = "";
    String className = "";

    // The id and name are filled only for views that have an id. A missing resource entry leaves
    // the name empty instead of failing the click.
    if (v.getId() != View.NO_ID) {
      id = Integer.toString(v.getId());
      try {
        name = v.getResources().getResourceEntryName(v.getId());
      } catch (Resources.NotFoundException exception) {
        // Ignore: no need to do anything with the Exception
      }
    }

    // Any other kind of view keeps an empty text, which sanitizeButtonClick then drops.
    if (v instanceof Button) {
      text = ((Button) v).getText().toString();
    } else if (v instanceof TextView) {
      text = ((TextView) v).getText().toString();
    }

    // On this path value and className are always "", so they never reach the event.
    final ButtonClick buttonClick = sanitizeButtonClick(type, id, name, text, value, className);
    return buttonClick != null ? buttonClick : new ButtonClick();
  }

  @NonNull
  public static ButtonClick buildClickEvent(@NonNull HashMap<String, Object> buttonClickMap)  {
    // String.valueOf turns a missing key into "null". isValidString rejects that, so a missing key
    // counts as an absent field.
    final ButtonClick buttonClick = sanitizeButtonClick(
      String.valueOf(buttonClickMap.get("elementType")),
      String.valueOf(buttonClickMap.get("elementId")),
      String.valueOf(buttonClickMap.get("elementName")),
      String.valueOf(buttonClickMap.get("elementText")),
      String.valueOf(buttonClickMap.get("elementValue")),
      String.valueOf(buttonClickMap.get("elementClasses"))
    );
    return buttonClick != null ? buttonClick : new ButtonClick();
  }

  @NonNull
  @Override
  public String getSchema() {
      // The second segment is "re", so Util.isUrgentEvent looks up "name" in the payload. This
      // payload never sets "name", so a click is never urgent.
      return "cv/re/1-0-1";
  }

  @NonNull
  @Override
  public Map<String, Object> getDataPayload() {
    HashMap<String, Object> eventMap = new HashMap<String, Object>();

    if (this.elementType != null)
      eventMap.put("elementType", this.elementType);
    if (this.elementId != null)
      eventMap.put("elementId", this.elementId);
    if ((this.elementClasses != null) && isValidString(this.elementClasses))
      eventMap.put("elementClasses", this.elementClasses);
    if (this.elementName != null)
      eventMap.put("elementName", this.elementName);
    if (this.elementText != null)
      eventMap.put("elementText", this.elementText);
    if (this.elementValue != null)
      eventMap.put("elementValue", this.elementValue);
    return eventMap;
  }

  public ButtonClick() { }

  /**
   * Checks whether a string holds a usable value.
   *
   * @param str
   *          input string
   *
   * @return Boolean true if string is not null, empty, "null".
   *         Otherwise false.
   */
  private static boolean isValidString(@Nullable String str) {
    // "null" is rejected because String.valueOf on a null map value produces it.
    if (str != null && !str.isEmpty() && !str.equals("null")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Sanitises the inputs and returns a new ButtonClick object.
   *
   * @param type Type of Button clicked
   * @param id Id of Button clicked
   * @param name Name of Button clicked
   * @param text Text of Button clicked
   * @param value Value of Button clicked
   * @param classes Classes of Button clicked
   *
   * @return ButtonClick, or null if no input is valid
   */
  @Nullable
  private static ButtonClick sanitizeButtonClick(@Nullable final String type,
                                                 @Nullable final String id,
                                                 @Nullable final String name,
                                                 @Nullable final String text,
                                                 @Nullable final String value,
                                                 @Nullable final String classes) {
    // Becomes true if any one field is valid. The method returns null only when all six inputs are
    // null, empty or "null".
    boolean shouldTrack = false;
    final ButtonClick buttonClick = new ButtonClick();
    if (isValidString(type)) {
      buttonClick.elementType(type);
      shouldTrack = true;
    }

    if (isValidString(id)) {
      buttonClick.elementId(id);
      shouldTrack = true;
    }

    if (isValidString(name)) {
      buttonClick.elementName(name);
      shouldTrack = true;
    }

    if (isValidString(text)) {
      // Only the text goes through Utils.truncateString, with a limit of 1024. The other fields
      // are stored as given.
      buttonClick.elementText(Utils.truncateString(text, 1024));
      shouldTrack = true;
    }

    if (isValidString(value)) {
      buttonClick.elementValue(value);
      shouldTrack = true;
    }
    if (isValidString(classes)) {
      buttonClick.elementClasses(classes);
      shouldTrack = true;
    }

    if (shouldTrack == true) {
      return buttonClick;
    } else {
      return null;
    }
  }

  /**
   * Adds type
   * to a ButtonClick object.
   *
   * @param type
   *          type of Button clicked
   * @return this
   */
  @NonNull
  public ButtonClick elementType(@NonNull String type) {
    this.elementType = type;
    return this;
  }

  /**
   * Adds elementId
   * to a ButtonClick object.
   *
   * @param id
   *          ID of Button clicked
   * @return this
   */
  @NonNull
  public ButtonClick elementId(@NonNull String id) {
    this.elementId = id;
    return this;
  }

  /**
   * Adds elementClasses
   * to a ButtonClick object.
   *
   * @param elementClasses
   *          elementClasses of Button clicked
   * @return this
   */
  @NonNull
  public ButtonClick elementClasses(@NonNull String elementClasses) {
    this.elementClasses = elementClasses;
    return this;
  }

  /**
   * Adds elementText
   * to a ButtonClick object.
   *
   * @param text
   *          Text of Button clicked
   * @return this
   */
  @NonNull
  public ButtonClick elementText(@NonNull String text) {
    this.elementText = text;
    return this;
  }

  /**
   * Adds elementName
   * to a ButtonClick object.
   *
   * @param name
   *          Name of Button clicked
   * @return this
   */
  @NonNull
  public ButtonClick elementName(@NonNull String name) {
    this.elementName = name;
    return this;
  }

  /**
   * Adds elementValue
   * to a ButtonClick object.
   *
   * @param value
   *          Value of Button clicked
   * @return this
   */
  @NonNull
  public ButtonClick elementValue(@NonNull String value) {
    this.elementValue = value;
    return this;
  }
}
