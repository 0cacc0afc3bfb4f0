/*
 * Edits a date and time with six combo fields (day, month, year, hour, minute, second) and
 * converts between their selected indexes and a shared Calendar. createControl must run first,
 * because it creates the fields, fills their items, selects the current day at midnight and then
 * registers this object as their listener. Any field change reaches onEditorChanged, which
 * rebuilds the day list when month or year changes and then fires the registered value listeners.
 * The date pattern decides the order of the date fields and the hour format.
 */
package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ChangeNotifier;
import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.ValueListener;
import com.miratra.sync.gui.WidgetFactory;

public final class DateTimeEditor implements EditorListener {
  
  /**
   * Shared scratch calendar: getDate, setDate, fillHours and fillDays all overwrite its fields, so
   * none of them may rely on its earlier contents.
   */
  private final Calendar calendar;
  private final ChangeNotifier listeners;
  private final String pattern;
  private Label hourSeparator;
  private Label minuteSeparator;
  private ComboField dayList;
  private ComboField monthList;
  private ComboField yearList;
  private ComboField hourList;
  private ComboField minuteList;
  private ComboField secondList;
  /**
   * True while setDate selects fields, so changes made during that pass do not each fire
   * listeners.
   */
  private boolean updating;
  
  
  
  public DateTimeEditor() {
    // The default pattern comes from the default locale's short date-and-time format; the cast
    // works only where that format is a SimpleDateFormat.
    this(((SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)).toPattern());
  }
  
  public DateTimeEditor(@Nullable String _pattern) {
    if (_pattern == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    calendar = Calendar.getInstance();
    listeners = new ChangeNotifier();
    pattern = _pattern;
  }
  
  
  @Override
  public void onEditorChanged(@Nullable EditorBase editor) {
    if (editor == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Month or year changes alter how many days exist and their weekday names, so the day list is
    // rebuilt before listeners are told.
    if (editor == monthList) {
      fillDays();
    }
    else if (editor == yearList) {
      fillDays();
    }
    notifyChanged();
  }
  
  /**
   * Get list of editors for date part.
   *
   * At least one editor is present.
   *
   * @return date editors
   */
  public EditorSlots getDateEditors() {
    EditorSlots result = new EditorSlots();
    // Date fields are ordered by first appearance of 'y', 'M' or 'd' in the pattern; for "M/d/yy"
    // the order is month, day, year.
    for (int i = 0; i < pattern.length(); i++) {
      switch (pattern.charAt(i)) {
        case 'y':
          result.addIfAbsent(yearList);  
          break;
        case 'M':
          result.addIfAbsent(monthList);  
          break;
        case 'd':
          result.addIfAbsent(dayList);  
          break;
      }
    }
    // Fields missing from the pattern are appended in year, month, day order, so exactly three
    // slots are always filled.
    result.addIfAbsent(yearList);
    result.addIfAbsent(monthList);
    result.addIfAbsent(dayList);
    return result;
  }
  
  /**
   * Get list of editors for time part.
   *
   * At least one editor is present.
   *
   * @return time editors
   */
  public EditorSlots getTimeEditors() {
    EditorSlots result = new EditorSlots();
    result.add(hourList);
    result.add(minuteList);
    result.add(secondList);
    return result;
  }
  
  /**
   * Get date and time selected in date and time editor.
   * @return selected date
   */
  public Date getDate() {
    // Month items are indexes 0 to 11, the same numbering Calendar uses, so the +1 in getMonth is
    // undone here.
    calendar.set(getYear(), getMonth() - 1, getDay(), getHour(), getMinute(), getSecond());
    return calendar.getTime();
  }
  
  /**
   * Set currently selected date in date and time editor.
   * @param date date to select
   */
  public void setDate(@Nullable Date date) {
    setDate(date, false);
  }
  
  /**
   * Creates control for date and time editors.
   * @param padding padding around editor
   * @param parent parent of control
   */
  public Control createControl(@NotNull Spacing padding, @NotNull Composite parent) {
    Composite control = WidgetFactory.createPanel(parent);
    
    dayList = new ComboField(null, control);
    
    monthList = new ComboField(null, control);
    // Item index equals Calendar.MONTH, which setDate relies on when selecting by index.
    monthList.setItems(Arrays.asList(new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" }));
    
    yearList = new ComboField(null, control);
    // Years run from 1990 to the current year, so a year's index is year minus 1990; 2005 is index
    // 15.
    fillRange(1990, calendar.get(Calendar.YEAR), yearList);
    
    hourList = new ComboField(null, control);
    fillHours(hourList);
    
    hourSeparator = WidgetFactory.createWrappedLabel(":", control);
    
    minuteList = new ComboField(null, control);
    fillRange(0, 59, minuteList);
    
    minuteSeparator = WidgetFactory.createWrappedLabel(":", control);
    
    secondList = new ComboField(null, control);
    fillRange(0, 59, secondList);
    
    // The initial selection is set before listeners are attached, so building the control does not
    // reach onEditorChanged.
    setDate(new Date(), true);
    dayList.addListener(this);
    monthList.addListener(this);
    yearList.addListener(this);
    hourList.addListener(this);
    minuteList.addListener(this);
    secondList.addListener(this);
    
    EditorSlots dateEditors = getDateEditors();
    EditorSlots timeEditors = getTimeEditors();
    
    // The glue columns between fields are one icon size wide, scaled by the display's DPI factor.
    int glue = LayoutMetrics.getDefault().getIconSize() * GuiUtils.getDpiFactor(control);
    TableGridLayout layout = TableGridLayout.create(control);
    layout.addFillColumn();
    layout.addGlueColumn(glue);
    layout.addFillColumn();
    layout.addGlueColumn(glue);
    layout.addFillColumn();
    // Date fields go in row 0 and time fields in row 2, with a character-width gap row between;
    // the colon labels sit in glue columns 1 and 3.
    layout.addFixedRow(0, padding);
    layout.addRowSizedByCharWidth();
    layout.addFixedRow();
    layout.placeControl(dateEditors.getEditor1().getInputControl(), 0, 0);
    layout.placeControl(dateEditors.getEditor2().getInputControl(), 0, 2);
    layout.placeControl(dateEditors.getEditor3().getInputControl(), 0, 4);
    layout.placeControl(timeEditors.getEditor1().getInputControl(), 2, 0);
    layout.placeControl(hourSeparator, 2, 1, false, false, false, false);
    layout.placeControl(timeEditors.getEditor2().getInputControl(), 2, 2);
    layout.placeControl(minuteSeparator, 2, 3, false, false, false, false);
    layout.placeControl(timeEditors.getEditor3().getInputControl(), 2, 4);
    return control;
  }
  
  /**
   * Set currently selected date in date editor.
   * @param date date to select
   * @param resetTime reset time of selected date to zero
   */
  public void setDate(@Nullable Date date, boolean resetTime) {
    if (date == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    // With resetTime the hour, minute and second indexes become 0, giving midnight of the same
    // day.
    int minutes = resetTime ? 0 : calendar.get(Calendar.MINUTE);
    int seconds = resetTime ? 0 : calendar.get(Calendar.SECOND);
    int hours = resetTime ? 0 : calendar.get(Calendar.HOUR_OF_DAY);
    updating = true;
    try {
      yearList.selectIndex(year - 1990);
      monthList.selectIndex(month);
      // The day list must be rebuilt for the new month and year before the day index is selected,
      // or a day such as 31 could be missing.
      fillDays();
      dayList.selectIndex(day - 1);
      hourList.selectIndex(hours);
      minuteList.selectIndex(minutes);
      secondList.selectIndex(seconds);
    }
    finally {
      updating = false;
      // Runs in finally so the flag is cleared even if a selection fails; listeners then get one
      // notification for the whole update.
      notifyChanged();
    }
  }
  
  public Label createLabel(String text, @NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    // The label is attached to whichever date field comes first in the pattern order.
    return Labels.createLabel(text, getDateEditors().getEditor1(), parent);
  }
  
  /**
   * Adds the listener to listen for changes for any editor of this group.
   * @param listener the listener for changes
   */
  public void addListener(ValueListener listener) {
    listeners.addListener(listener);
  }
  
  private void notifyChanged() {
    if (updating) {
      return;
    }
    listeners.fire(this);
  }
  
  /**
   * Always adds 24 items so an item's index is the hour of day, while the text follows the
   * pattern: 'h' or 'K' give 12-hour text with am/pm, 'k' gives 1 to 24, otherwise 0 to 23. With
   * 'h', index 13 shows "1 PM".
   */
  private void fillHours(ComboField list) {
    DateFormat format;
    if (StringUtils.containsChar(pattern, 'h')) {
      format = new SimpleDateFormat("h a");
    }
    else if (StringUtils.containsChar(pattern, 'k')) {
      format = new SimpleDateFormat("k");
    }
    else if (StringUtils.containsChar(pattern, 'K')) {
      format = new SimpleDateFormat("K a");
    }
    else {
      format = new SimpleDateFormat("H");
    }
    List/*String*/ texts = new ArrayList(24);
    for (int i = 0; i <= 23; i++) {
      calendar.set(Calendar.HOUR_OF_DAY, i);
      texts.add(format.format(calendar.getTime()));
    }
    list.setItems(texts);
  }
  
  /**
   * Lists every day of the selected month as weekday and number. Setting day i past the month's
   * end rolls the calendar into the next month, which ends the loop; February 2023 stops after 28.
   */
  private void fillDays() {
    int selectedDay = getDay();
    int year = getYear();
    int month = getMonth() - 1;
    DateFormat format = new SimpleDateFormat("E, d");
    List/*String*/ texts = new ArrayList(31);
    String defaultSelectedDay = null;
    for (int i = 1; i <= 31; i++) {
      calendar.set(year, month, i);
      if (calendar.get(Calendar.MONTH) != month) {
        break;
      }
      String text = format.format(calendar.getTime());
      // Keeps the previously selected day if the new month has it, otherwise falls back to day 1;
      // switching from 31 March to April selects 1 April.
      if (defaultSelectedDay == null || i == selectedDay) {
        defaultSelectedDay = text;
      }
      texts.add(text);
    }
    dayList.setItems(texts);
    dayList.setText(defaultSelectedDay);
  }
  
  private int getYear() {
    return yearList.getSelectedIndex() + 1990;
  }
  
  private int getMonth() {
    return monthList.getSelectedIndex() + 1;
  }
  
  private int getDay() {
    return dayList.getSelectedIndex() + 1;
  }
  
  private int getHour() {
    return hourList.getSelectedIndex();
  }
  
  private int getMinute() {
    return minuteList.getSelectedIndex();
  }
  
  private int getSecond() {
    return secondList.getSelectedIndex();
  }
  
  /**
   * Inclusive on both ends, so 0 to 59 yields 60 items whose index equals the value.
   */
  private static void fillRange(int from, int to, ComboField list) {
    List/*String*/ texts = new ArrayList();
    for (int i = from; i <= to; i++) {
      texts.add(String.valueOf(i));
    }
    list.setItems(texts);
  }
}
