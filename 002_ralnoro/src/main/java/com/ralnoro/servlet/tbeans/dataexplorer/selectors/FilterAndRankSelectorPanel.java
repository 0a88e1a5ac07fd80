package com.ralnoro.servlet.tbeans.dataexplorer.selectors;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.dataexplorer.filterandrank.FilterAndRankModelInterface;
import com.ralnoro.dataexplorer.filterandrank.FilterAxisEnum;
import com.ralnoro.dataexplorer.filterandrank.FilterOperatorEnum;
import com.ralnoro.dataexplorer.filterandrank.FilterTypeEnum;
import com.ralnoro.dataexplorer.filterandrank.RankOrderEnum;
import com.ralnoro.dataexplorer.filterandrank.RankTypeEnum;
import com.ralnoro.servlet.tbeans.BaseButton;
import com.ralnoro.servlet.tbeans.BaseLabel;
import com.ralnoro.servlet.tbeans.StyleInfo;
import com.ralnoro.servlet.tbeans.TransformationInterface;
import com.ralnoro.servlet.tbeans.dataselectors.html.SelectorPanel;
import com.ralnoro.servlet.tbeans.form.BaseCheckBox;
import com.ralnoro.servlet.tbeans.form.BaseChoiceBox;
import com.ralnoro.servlet.tbeans.form.BaseListBox;
import com.ralnoro.servlet.tbeans.form.BaseRadio;
import com.ralnoro.servlet.tbeans.form.html.CheckBox;
import com.ralnoro.servlet.tbeans.form.html.ChoiceBox;
import com.ralnoro.servlet.tbeans.form.html.Form;
import com.ralnoro.servlet.tbeans.form.html.ListBoxView;
import com.ralnoro.servlet.tbeans.form.html.Radio;
import com.ralnoro.servlet.tbeans.form.html.TextEntry;
import com.ralnoro.servlet.tbeans.html.Button;
import com.ralnoro.servlet.tbeans.html.Label;
import com.ralnoro.servlet.tbeans.models.Item;
import com.ralnoro.servlet.tbeans.models.JavaScriptNode;
import com.ralnoro.servlet.tbeans.models.JavaScriptNodeInterface;
import com.ralnoro.servlet.tbeans.util.validators.NumericInputValidator;
import com.ralnoro.servlet.util.BaseUtil;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.text.Message;
import com.ralnoro.util.MapWithDefaults;
import com.ralnoro.util.Util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Selector for filtering and ranking axis elements.
 */
 
public class FilterAndRankSelectorPanel extends SelectorPanel implements
        FilterAndRankSelectorKeysInterface,
        FilterAndRankSelectorStyleKeysInterface, PropertyChangeListener {
    private static final boolean DEBUG = false;

    public static final String RB_KEY = "FilterAndRankSelectorPanel.";
    public static final String DEFAULT_FILTER_AND_RANK_SELECTOR_NAME =
            "FilterAndRankSelector";
    public static final String DEFAULT_TEMPLATE_FILE_NAME =
            "VDEFilterAndRankSelector.html";

    /**
     * URL to submit selector choices/event handling.
     */
    public static final String DEFAULT_REMOTE_SCRIPT_URL = "SelectorServlet";

    protected Form remoteScriptForm; // form for remote script submission
    protected String remoteScriptURL;
    protected int browserType;
    protected FilterAndRankModelInterface selectorModel;

    /**
     * Selector constructor
     */
    public FilterAndRankSelectorPanel() {
        this.initSelector();
    }

    private void initSelector() {
        // Util.getNumber() is appended to the name. Script handlers, element ids and the form name
        // all derive from the resulting name.
        this.setName(FilterAndRankSelectorPanel.DEFAULT_FILTER_AND_RANK_SELECTOR_NAME
                +
                Util.getNumber());
        this.setTemplateFileName(FilterAndRankSelectorPanel.DEFAULT_TEMPLATE_FILE_NAME);

        this.setVisible(true);
        this.remoteScriptURL = null;
        this.browserType = 4;
        this.initRemoteScriptForm();

        ((MapWithDefaults) this.getStyleMap()).setDefaultMap(getDefaultStyleMap());
        // Components must be registered before setLocaleDependentProperties. Each set*Model and
        // set*Label helper looks its component up by key and silently returns false when the key
        // is missing.
        this.addComponentMap(getDefaultComponentMap());
        this.setLocaleDependentProperties(this.getLocale());

        // set default start-up settings
        try {
            selectorModel = null;
            // Runs after setLocaleDependentProperties so the radios already have models. Index 0
            // of the filter type model is FILTER, so a new selector starts with the filter area
            // shown and the rank area hidden.
            BaseRadio rb = (BaseRadio) this.getComponent("FAR_FILTER_TYPE");
            rb.setSelectedIndex(0);
            rb = (BaseRadio) this.getComponent("FAR_RANK_TYPE");
            rb.setSelectedIndex(0);
        } catch (IOException ex) {
            // ignore
        }
    }

    /**
     * Initializes default form for remote script submission.
     */
    private void initRemoteScriptForm() {
        this.remoteScriptForm = new Form();
        this.remoteScriptForm.setName("FilterAndRankSelector_RSForm");
        this.remoteScriptForm.setId("FilterAndRankSelector_RSForm");
        this.remoteScriptForm.setTarget("FilterAndRankSelector_RSIFrame");
        this.remoteScriptForm.setAction(FilterAndRankSelectorPanel.DEFAULT_REMOTE_SCRIPT_URL);
    } // initRemoteScriptForm()

    /**
     * Returns string URL for remote scripting calls.
     * @return String - URL to servlet handling remotely scripted calls.
     */
    public String getRemoteScriptURL() {
        // The computed URL is cached in the field, so a context path only applies if a request is
        // available on the first call. If no request is set on that call, the cached value
        // is plain DEFAULT_REMOTE_SCRIPT_URL. Reset the field to null through setRemoteScriptURL
        // to recompute it.
        if (this.remoteScriptURL == null) {
            this.remoteScriptURL = FilterAndRankSelectorPanel.DEFAULT_REMOTE_SCRIPT_URL;
            if (this.getRequest() != null) {
                String rootURL = this.getRequest().getContextPath();

                if (rootURL != null) {
                    this.remoteScriptURL = rootURL
                            + "/" +
                            FilterAndRankSelectorPanel.DEFAULT_REMOTE_SCRIPT_URL;
                }
            }
        }
        return this.remoteScriptURL;
    } // getRemoteScriptURL()

    /**
     * Sets the string URL for remote scripting calls
     * @param url String - URL to servlet handling remotely scripted calls.
     */
    public void setRemoteScriptURL(String url) {
        // Compared by reference, so an equal string held in a different object is still stored.
        if (url != this.remoteScriptURL) {
            String oldValue = this.remoteScriptURL;
            this.remoteScriptURL = url;

            this.firePropertyChange("remoteScriptURL", oldValue, this.remoteScriptURL);
        }
    } // setRemoteScriptURL(String)

    /**
     * Returns default component map for rendering selector
     * @return Map - map of components to render selector
     */
    public Map getDefaultComponentMap() {
        Map map = new HashMap();

        map.put("FAR_FILTER_ON_LABEL",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_LABEL")));
        map.put("FAR_FILTER_ON",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_TEXT")));

        map.put("FAR_FILTER_TYPE_LABEL",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_LABEL")));
        Radio rb = new Radio();
        // These form names are replaced by the prefixed names in setComponentValues at write time.
        rb.setName("filterType");
        rb.getStyleMap().put("RADIO_BOX",
                (StyleInfo) this.getStyleMap().get(
                        "FILTERANDRANKSELECTOR_RADIO"));
        rb.getStyleMap().put("RADIO_LABEL",
                (StyleInfo) this.getStyleMap().get(
                        "FILTERANDRANKSELECTOR_RADIO_LABEL"));
        rb.setContainerDefaults(true);
        rb.setHorizontalAlignment(true);
        rb.setLabelOrientation(4);
        // The handler bakes in the selector name as it is when the map is built.
        // getConstructionJavaScript creates the JavaScript object from the name as it is at write
        // time, so renaming the selector afterwards leaves these handlers calling the old object
        // name. The same applies to the other onClick and onChange handlers below.
        rb.setOnClick(new StringBuffer().append(this.getName()).append(
                ".selectFilterType(this.value)").toString());

        map.put("FAR_FILTER_TYPE", rb);
        map.put("FAR_BASED_ON_LABEL",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_LABEL")));
        map.put("FAR_BASED_ON",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_TEXT")));

        map.put("FAR_FILTER_CONDITION_LABEL",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_LABEL")));
        ChoiceBox cb = new ChoiceBox();
        cb.setName("filterCondition");
        cb.setStyleInfo((StyleInfo) this.getStyleMap().get(
                "FILTERANDRANKSELECTOR_FILTER_CONDITION_CHOICE"));

        map.put("FAR_FILTER_CONDITION", cb);
        map.put("FAR_FILTER_VALUE_LABEL",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_LABEL")));
        TextEntry te = new TextEntry();
        te.setName("filterValue");
        te.setStyleInfo((StyleInfo) this.getStyleMap().get(
                "FILTERANDRANKSELECTOR_FILTER_VALUE_ENTRY"));
        // A numeric validator on the value entry. It takes effect once write adds this component
        // to the validating form.
        te.setValidator(new NumericInputValidator());

        map.put("FAR_FILTER_VALUE", te);
        Button b = new Button();
        b.setWidthPercentage(100);
        b.setOnClick(new StringBuffer().append(this.getName()).append(".onEdit()").
                toString());
        // The edit button starts disabled.
        b.setEnabled(false);

        map.put("FAR_FILTER_VALUE_EDIT_BUTTON", b);
        // The rank order radio is stored under the key FAR_RANK_TYPE with the form name
        // "rankOrder". The rank type choice box further down is stored under FAR_RANK_OPERATOR
        // with the form name "rankType". formNameMap repeats this crossed pairing and must stay in
        // step with it.
        rb = new Radio();
        rb.setName("rankOrder");
        rb.getStyleMap().put("RADIO_BOX",
                (StyleInfo) this.getStyleMap().get(
                        "FILTERANDRANKSELECTOR_RADIO"));
        rb.getStyleMap().put("RADIO_LABEL",
                (StyleInfo) this.getStyleMap().get(
                        "FILTERANDRANKSELECTOR_RADIO_LABEL"));
        rb.setContainerDefaults(true);
        rb.setHorizontalAlignment(true);
        rb.setLabelOrientation(4);

        map.put("FAR_RANK_TYPE", rb);
        te = new TextEntry();
        te.setName("rankValue");
        te.setSize(8);
        te.setStyleInfo((StyleInfo) this.getStyleMap().get(
                "FILTERANDRANKSELECTOR_RANK_VALUE_ENTRY"));
        te.setValidator(new NumericInputValidator());

        map.put("FAR_RANK_VALUE", te);
        cb = new ChoiceBox();
        cb.setName("rankType");
        cb.setStyleInfo((StyleInfo) this.getStyleMap().get(
                "FILTERANDRANKSELECTOR_RANK_TYPE_CHOICE"));
        cb.setOnChange(new StringBuffer().append(this.getName()).append(
                ".selectRankType(this.value)").toString());

        map.put("FAR_RANK_OPERATOR", cb);
        CheckBox check = new CheckBox();
        check.setName("rankOption");
        check.getStyleMap().put("CHECKBOX_BOX",
                (StyleInfo) this.getStyleMap().get(
                        "FILTERANDRANKSELECTOR_CHECKBOX"));
        check.getStyleMap().put("CHECKBOX_LABEL",
                (StyleInfo) this.getStyleMap().get(
                        "FILTERANDRANKSELECTOR_CHECKBOX_LABEL"));

        map.put("FAR_RANK_OPTION", check);
        map.put("FAR_CURRENT_FILTERS_LABEL",
                newLabel((StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_LABEL")));

        ListBoxView lb = new ListBoxView();
        // Three visible rows, while getCurrentFiltersModel always supplies exactly two entries:
        // columns, then rows.
        lb.setSize(3);
        lb.setMultipleSelections(false);

        StyleInfo listboxStyle = (StyleInfo) this.getStyleMap().get("FILTERANDRANKSELECTOR_CURRENT_FILTERS");
        // Assumes the list box already defines both outer div styles; a missing entry would throw
        // a NullPointerException here. Class ids are appended, so an existing class "A" becomes "A
        // selectorList farSelectorControl farSelectorCurrentFilters". The inline style is replaced
        // by the selector's style.
        StyleInfo curStyle = (StyleInfo) lb.getStyleMap().get("LISTBOXVIEW_OUTER_DIV_XP");
        lb.getStyleMap().put("LISTBOXVIEW_OUTER_DIV_XP",
                             new StyleInfo((curStyle.getClassid() + " " + listboxStyle.getClassid()), listboxStyle.getStyle()));
        curStyle = (StyleInfo) lb.getStyleMap().get("LISTBOXVIEW_OUTER_DIV");
        lb.getStyleMap().put("LISTBOXVIEW_OUTER_DIV",
                             new StyleInfo((curStyle.getClassid() + " " + listboxStyle.getClassid()), listboxStyle.getStyle()));

        map.put("FAR_CURRENT_FILTERS", lb);
        b = new Button();
        b.setWidthPercentage(100);
        b.setOnClick(new StringBuffer().append(this.getName()).append(".onClear()").
                toString());

        map.put("FAR_CLEAR_BUTTON", b);
        b = new Button();
        b.setWidthPercentage(100);
        b.setOnClick(new StringBuffer().append(this.getName()).append(".onClearAll()").
                toString());

        map.put("FAR_CLEAR_ALL_BUTTON", b);

        return map;
    } // getDefaultComponentMap()

    private Label newLabel(StyleInfo info) {
        Label label = new Label();
        label.setStyleInfo(info);
        return label;
    } // newLabel(StyleInfo)

    /**
     * Returns label text list model in the specified locale
     * @param locale Locale - locale to obtain label text
     * @return ListModel - list model of label/value items
     */
    ListModel getFilterTypeModel(Locale locale) {
        DefaultListModel model = new DefaultListModel();
        // FILTER must stay first, because the constructor selects index 0 as the default filter
        // type.
        model.addElement(new Item(FilterTypeEnum.FILTER.getLabel(locale), FilterTypeEnum.FILTER.
                          toString()));
        model.addElement(new Item(FilterTypeEnum.RANK.getLabel(locale), FilterTypeEnum.RANK.
                          toString()));

        return model;
    } //  getFilterTypeModel(Locale)

    /**
     * Returns label text list model in the specified locale
     * @param locale Locale - locale to obtain label text
     * @return ComboBoxModel - list model of label/value items
     */
    ComboBoxModel getFilterConditionModel(Locale locale) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        for (Object obj : FilterOperatorEnum.getTypes()) {
            FilterOperatorEnum foe = (FilterOperatorEnum) obj;
            // The item value is the enum name, and the visible text is the localized label.
            // Lookups by the submitted value depend on that name.
            model.addElement(new Item(foe.getLabel(locale), foe.getName()));
        }

        return model;
    } //  getFilterConditionModel(Locale)

    /**
     * Returns label text list model in the specified locale
     * @param locale Locale - locale to obtain label text
     * @return ListModel - list model of label/value items
     */
    ListModel getRankOrderModel(Locale locale) {
        DefaultListModel model = new DefaultListModel();

        for (Object obj : RankOrderEnum.getTypes()) {
            RankOrderEnum roe = (RankOrderEnum) obj;
            model.addElement(new Item(roe.getLabel(locale), roe.getName()));
        }

        return model;
    } //  getRankOrderModel(Locale)

    /**
     * Returns label text list model in the specified locale
     * @param locale Locale - locale to obtain label text
     * @return ComboBoxModel - list model of label/value items
     */
    ComboBoxModel getRankTypeModel(Locale locale) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        for (Object obj : RankTypeEnum.getTypes()) {
            RankTypeEnum rte = (RankTypeEnum) obj;
            model.addElement(new Item(rte.getLabel(locale), rte.getName()));
        }

        return model;
    } //  getRankTypeModel(Locale)

    /**
     * Returns the rank option item in the specified locale
     * @param locale Locale - locale to obtain label text
     * @return Item - label and value of the rank option
     */
    Item getRankOptionModel(Locale locale) {
        Item obj = new Item();
        // The check box submits "Y" when checked.
        obj.setValue("Y");
        obj.setText(RB.getStringResource(RB_KEY, "rankOption.txt", locale));

        return obj;
    } //  getRankOptionModel(Locale)

    /**
     * Returns label text list model in the specified locale
     * @param locale Locale - locale to obtain label text
     * @return ListModel - list model of current column and row filters
     */
    ListModel getCurrentFiltersModel(Locale locale) {
        DefaultListModel model = new DefaultListModel();

        // Columns is added first and rows second, so list positions 0 and 1 are fixed to those
        // axes.
        Item curItem = getCurrentFiltersEntry(FilterAxisEnum.COLUMNS, locale);

        JavaScriptNodeInterface jsNode = new JavaScriptNode();
        jsNode.setText(curItem.getText());
        jsNode.setValue(curItem.getValue());

        model.addElement(jsNode);

        curItem = getCurrentFiltersEntry(FilterAxisEnum.ROWS, locale);
        jsNode = new JavaScriptNode();
        jsNode.setText(curItem.getText());
        jsNode.setValue(curItem.getValue());

        model.addElement(jsNode);

        return model;
    } //  getCurrentFiltersModel(Locale)

    private Item getCurrentFiltersEntry(FilterAxisEnum filterAxis, Locale locale) {
        // The same axis is used to query the model and to pick the format.
        // getConstructionJavaScript instead passes a null query axis, so what it gets depends on
        // the model's answer for null. When there is no model, or the model returns null, the text
        // falls back to none.txt.
        String text = getCurrentFiltersText(filterAxis, filterAxis, locale);
        Item entry = new Item();
        entry.setText(text);
        // The entry value is the axis name in lower case, and the displayed text is the formatted
        // step description.
        entry.setValue(filterAxis.getName().toLowerCase());

        return entry;
    }

    private String getCurrentFiltersText(FilterAxisEnum returnAxis,
                                         FilterAxisEnum queryAxis, Locale locale) {
        String stepText = null;

        if (null != selectorModel) {
            stepText = selectorModel.getStepText(queryAxis, locale);
        }

        if (null == stepText) {
            stepText = RB.getStringResource(RB_KEY, "none.txt", locale);
        }

        String string;

        // Only COLUMNS selects the column format. ROWS, null or any other axis gets
        // currentRows.txt.fmt.
        if (FilterAxisEnum.COLUMNS == returnAxis) {
            String formatText = RB.getStringResource(RB_KEY,
                                                     "currentColumns.txt.fmt",
                                                     locale);
            string = Message.format(formatText, stepText);
        } else {
            String formatText = RB.getStringResource(RB_KEY,
                                                     "currentRows.txt.fmt", locale);
            string = Message.format(formatText, stepText);
        }

        return string;
    } //  getCurrentFiltersText(FilterAxisEnum, FilterAxisEnum, Locale)

    /**
     * Sets component locale dependent properties
     * @param locale Locale - locale for labels
     */
    protected void setLocaleDependentProperties(Locale locale) {
        super.setLocaleDependentProperties(locale);
        this.setLabelText("FAR_FILTER_ON_LABEL", "filterOn.txt", locale);
        this.setLabelText("FAR_FILTER_TYPE_LABEL", "filterType.txt", locale);
        this.setLabelText("FAR_BASED_ON_LABEL", "basedOn.txt", locale);
        this.setLabelText("FAR_FILTER_CONDITION_LABEL", "filterCondition.txt",
                          locale);
        this.setLabelText("FAR_FILTER_VALUE_LABEL", "filterValue.txt", locale);
        this.setLabelText("FAR_CURRENT_FILTERS_LABEL", "currentFilters.txt", locale);
        this.setButtonLabel("FAR_FILTER_VALUE_EDIT_BUTTON", "editButton.txt",
                            locale);
        this.setButtonLabel("FAR_CLEAR_BUTTON", "clearButton.txt", locale);
        this.setButtonLabel("FAR_CLEAR_ALL_BUTTON", "clearAllButton.txt", locale);
        this.setRadioModel("FAR_FILTER_TYPE", this.getFilterTypeModel(locale));
        this.setRadioModel("FAR_RANK_TYPE", this.getRankOrderModel(locale));
        this.setCheckBoxModel("FAR_RANK_OPTION", this.getRankOptionModel(locale));
        this.setChoiceBoxModel("FAR_RANK_OPERATOR", this.getRankTypeModel(locale));
        this.setChoiceBoxModel("FAR_FILTER_CONDITION",
                               this.getFilterConditionModel(locale));
        // Model-dependent text is refreshed whenever the locale changes, as well as when the model
        // or its tuple element changes.
        setSelectorModelLocaleDependantProperties(locale);
        return;
    } // setLocaleDependentProperties(Locale)


    /**
     * Rebuilds the current filters list and the "filter on" and "based on" texts from the model.
     * With no model, as during construction, both texts come from undefined.txt and the list shows
     * none.txt for each axis.
     */
    private void setSelectorModelLocaleDependantProperties(Locale locale) {
        this.setListBoxModel("FAR_CURRENT_FILTERS", this.getCurrentFiltersModel(locale));

        String labelText;
        FilterAxisEnum filterAxis = getFilterAxis();

        if (filterAxis == null) {
            labelText = RB.getStringResource(RB_KEY, "undefined.txt", locale);
        } else {
            labelText = filterAxis.getLabel(locale);
        }
        this.setLabelText("FAR_FILTER_ON", labelText);

        String str = this.getBasedOn();

        if (str == null) {
            labelText = RB.getStringResource(RB_KEY, "undefined.txt", locale);
        } else {
            labelText = str.toString();
        }

        this.setLabelText("FAR_BASED_ON", labelText);
    }

    protected FilterAxisEnum getFilterAxis() {
        FilterAxisEnum filterAxis;
        if (selectorModel == null) {
            filterAxis = null;
        } else {
            try {
                filterAxis = selectorModel.getFilterAxis();
            } catch (OLAPException e) {
                filterAxis = null;
                e.printStackTrace();
            }
        }
        return filterAxis;
    }
    
    protected String getBasedOn() {
        String basedOn;
        if (selectorModel == null) {
            basedOn = null;
        } else {
            basedOn = selectorModel.getTupleElementLabel();
        }
        return basedOn;
    }

    /**
     * Sets model for BaseRadio component
     * @param componentKey String - key to component
     * @param model ListModel - model to use in source HTML elements ('value')
     * @return boolean - true if component is BaseRadio, and key is valid
     */
    protected boolean setRadioModel(String componentKey, ListModel model) {
        Object comp = this.getComponent(componentKey);

        if (comp instanceof BaseRadio) {
            ((BaseRadio) comp).setModel(model);

            return true;
        }
        return false;
    }

    /**
     * Sets model for BaseChoiceBox component
     * @param componentKey String - key to component
     * @param model ComboBoxModel - model to use in source HTML elements ('value')
     * @return boolean - true if component is BaseChoiceBox, and key is valid
     */
    protected boolean setChoiceBoxModel(String componentKey, ComboBoxModel model) {
        Object comp = this.getComponent(componentKey);

        if (comp instanceof BaseChoiceBox) {
            ((BaseChoiceBox) comp).setModel(model);

            return true;
        }
        return false;
    }

    /**
     * Sets model for BaseListBox component
     * @param componentKey String - key to component
     * @param model ListModel - model to use in source HTML elements ('value')
     * @return boolean - true if component is BaseListBox, and key is valid
     */
    protected boolean setListBoxModel(String componentKey, ListModel model) {
        Object comp = this.getComponent(componentKey);

        if (comp instanceof BaseListBox) {
            ((BaseListBox) comp).setModel(model);

            return true;
        }
        return false;
    }

    /**
     * Sets model for BaseCheckBox component
     * @param componentKey String - key to component
     * @param toggleOption Item - label and value property
     * @return boolean - true if component is BaseCheckBox, and key is valid
     */
    protected boolean setCheckBoxModel(String componentKey, Item toggleOption) {
        Object comp = this.getComponent(componentKey);

        // A null option clears both the text and the value of the check box.
        if (comp instanceof BaseCheckBox) {
            BaseCheckBox baseCheck = (BaseCheckBox) comp;
            baseCheck.
            setText(toggleOption == null ? null : toggleOption.getText());
            baseCheck.
            setValue(toggleOption == null ? null : toggleOption.getValue());

            return true;
        }
        return false;
    }

    /**
     * Sets label text for the specified key
     * based on the corresponding resource property value.
     * @param labelKey String - key lookup and used for component label name
     * @param rbPropertyKey String - property key for resource bundle lookup
     * @param locale Locale - locale for resource bundle lookup
     * @return boolean - true if component is a Label instance.
     */
    protected boolean setLabelText(String labelKey, String rbPropertyKey,
                                   Locale locale) {
        Object comp = this.getComponent(labelKey);

        if (comp instanceof BaseLabel) {
            BaseLabel buttonComp = (BaseLabel) comp;
            buttonComp.setText(RB.getStringResource(RB_KEY, rbPropertyKey, locale));

            return true;
        }
        return false;
    }

    /**
     * Sets label text for the specified key.
     * @param labelKey String - key lookup and used for component label name
     * @param text String - Label text value
     * @return boolean - true if component is a Label instance.
     */
    protected boolean setLabelText(String labelKey, String text) {
        Object comp = this.getComponent(labelKey);

        if (comp instanceof BaseLabel) {
            BaseLabel labelComp = (BaseLabel) comp;
            labelComp.setText(text);

            return true;
        }
        return false;
    }

    /**
     * Sets button label text for the specified key
     * based on the corresponding resource property value.
     * @param buttonKey String - key to BaseButton component
     * @param rbPropertyKey String - property key for resource bundle lookup 
     * @param locale Locale - locale for resource bundle lookup
     * @return boolean - true if component is a BaseButton instance.
     */
    protected boolean setButtonLabel(String buttonKey, String rbPropertyKey,
                                     Locale locale) {
        Object comp = this.getComponent(buttonKey);

        if (comp instanceof BaseButton) {
            BaseButton buttonComp = (BaseButton) comp;
            buttonComp.setLabel(RB.getStringResource(RB_KEY, rbPropertyKey, locale));

            return true;
        }
        return false;
    }
    
    /**
     * constructs a map for the allowed components, the keys of the map
     * are used for template substitution
     * @param map Map - map of components to use to render the selector
     */
    void addComponentMap(Map map) {
        if (map != null) {
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();

                Object key = entry.getKey();
                Object o = entry.getValue();

                // Entries whose key is not a String, or whose value is not a
                // TransformationInterface, are skipped without error. A null map adds nothing.
                if ((key instanceof String)
                        && (o instanceof TransformationInterface)) {
                    this.setComponent((String) key, (TransformationInterface) o);
                }
            }
        }

    } // addComponentMap(Map)

    /**
     * Returns the default style map used by the selector
     * @return Map - Map of style classes
     */
    public Map getDefaultStyleMap() {
        // Create list of default style classes
        Map map = new HashMap();

        map.put("FILTERANDRANKSELECTOR_LABEL",
                new StyleInfo("selectorLabel"));
        map.put("FILTERANDRANKSELECTOR_TEXT",
                new StyleInfo("selectorText"));
        map.put("FILTERANDRANKSELECTOR_CHECKBOX",
                new StyleInfo("selectorCheckBox farSelectorControl"));
        map.put("FILTERANDRANKSELECTOR_CHECKBOX_LABEL",
                new StyleInfo("selectorCheckBoxLabel farSelectorControl"));
        map.put("FILTERANDRANKSELECTOR_LIST",
                new StyleInfo("selectorList farSelectorControl"));
        map.put("FILTERANDRANKSELECTOR_RADIO",
                new StyleInfo("selectorRadio farSelectorControl farSelectorRadio"));
        map.put("FILTERANDRANKSELECTOR_RADIO_LABEL",
                new StyleInfo("selectorRadioLabel farSelectorControl farSelectorRadioLabel"));
        map.put("FILTERANDRANKSELECTOR_FILTER_CONDITION_CHOICE",
                new StyleInfo("selectorChoice farSelectorControl farSelectorFilterCondition"));
        map.put("FILTERANDRANKSELECTOR_RANK_TYPE_CHOICE",
                new StyleInfo("selectorChoice farSelectorControl farSelectorRankType"));
        map.put("FILTERANDRANKSELECTOR_FILTER_VALUE_ENTRY",
                new StyleInfo("selectorTextEntry farSelectorControl farSelectorFilterValue"));
        map.put("FILTERANDRANKSELECTOR_RANK_VALUE_ENTRY",
                new StyleInfo("selectorTextEntry farSelectorControl farSelectorRankValue"));
        map.put("FILTERANDRANKSELECTOR_CURRENT_FILTERS",
                new StyleInfo("selectorList farSelectorControl farSelectorCurrentFilters"));

        return map;
    } // getDefaultStyleMap()
    
    /**
     * Returns current filter type based upon selection
     * @return FilterTypeEnum - selected filter type, or null if none
     */
    public FilterTypeEnum getSelectedFilterType() {
        // Default
        FilterTypeEnum result = null;

        // try to get the filter type based upon selection
        TransformationInterface filterType = getComponent("FAR_FILTER_TYPE");

        if (filterType instanceof BaseRadio) {
            // The selected item is mapped back to an enum. The result is null when nothing is
            // selected or when the component under this key is not a radio.
            result = FilterTypeEnum.findType(((BaseRadio) filterType).getSelectedItem());
        }

        return result;
    } //getSelectedFilterType()
    
    /**
     * Returns current rank order based upon selection
     * @return RankOrderEnum - selected rank order, or null if none
     */
    public RankOrderEnum getSelectedRankOrder() {
        // Default
        RankOrderEnum result = null;

        // try to get the rank order based upon selection
        TransformationInterface rankOrder = getComponent("FAR_RANK_TYPE");

        if (rankOrder instanceof BaseRadio) {
            result = RankOrderEnum.findType(((BaseRadio) rankOrder).getSelectedItem());
        }

        return result;
    } //getSelectedRankOrder()
    
    /**
     * Returns the default template dictionary for template variable substitution
     * some values are available prior to
     * component mapping and must be initialized programmatically
     * This method may be overridden to add to the map values
     * @return Map - Name-value pairs for template-variable substitution
     */

    public HashMap getDefaultTemplateDictionary() {
        String name = this.getName();
        HashMap map = new HashMap();
        
        map.put("FAR_SELECTOR_NAME", name);
        map.put("FAR_FILTER_AREA_ID", new StringBuffer().append(name).append("_filterArea").toString());
        map.put("FAR_RANK_AREA_ID", new StringBuffer().append(name).append("_rankArea").toString());
        
        // Set initial filter area visibility
        FilterTypeEnum filterType = getSelectedFilterType();
        // Exactly one area is displayed when a type is selected. If no type is selected or the
        // type is unrecognized, both areas get "display: none;".
        String displayFilterArea = FilterTypeEnum.FILTER == filterType ? "block" : "none"; 
        map.put("FAR_FILTER_AREA","display: " + displayFilterArea + ";");
        
        // Set initial rank area visibility
        String displayRankArea = FilterTypeEnum.RANK == filterType ? "block" : "none";
        map.put("FAR_RANK_AREA","display: " + displayRankArea + ";");
        return map;
    } // getDefaultTemplateDictionary()
    
    /**
     * Component keys mapped to their form element names
     */
    private static final Map formNameMap = new HashMap();

    static {
        // Maps each component key to its form element name. setComponentValues renames only these
        // components, so labels and buttons keep their names. An entry here is needed for a new
        // form field to get the provider prefix and a selector-scoped id.
        formNameMap.put("FAR_FILTER_TYPE", "filterType");
        formNameMap.put("FAR_FILTER_CONDITION", "filterCondition");
        formNameMap.put("FAR_FILTER_VALUE", "filterValue");
        formNameMap.put("FAR_RANK_TYPE", "rankOrder");
        formNameMap.put("FAR_RANK_VALUE", "rankValue");
        formNameMap.put("FAR_RANK_OPERATOR", "rankType");
        formNameMap.put("FAR_RANK_OPTION", "rankOption");
        formNameMap.put("FAR_CURRENT_FILTERS", "currentFilters");
    } // formNameMap

    /**
     * Sets component names and IDs based upon the selector name
     */
    protected void setComponentValues() {
        HttpActionProvider actionProvider = this.getActionProvider();
        String selName = this.getName();
        String apPrefix = "";
        // With no action provider the prefix stays empty, and the form names are the bare local
        // names.
        if (null != actionProvider) {
            apPrefix = actionProvider.getParameterPrefix();
        }
        
        for (Iterator it = formNameMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            TransformationInterface comp =
                    this.getComponent((String) entry.getKey());

            // Keys in formNameMap with no registered component are skipped.
            if (comp != null) {
                String localName = (String) entry.getValue();
                comp.setName(new StringBuffer().append(apPrefix).append(localName).toString());

                // Radios receive only a name. Other components also get an id, formed as selector
                // name plus form name. For example, "FilterAndRankSelector7" with "filterValue"
                // gives "FilterAndRankSelector7filterValue", and a parameter prefix "ap_" gives
                // the name "ap_filterValue".
                if (!(comp instanceof BaseRadio)) {
                    comp.setId(new StringBuffer().append(selName).append(localName).toString());
                }
            }
        }
    } // setComponentValues()

    /**
     * An invisible selector writes nothing but still releases its resources.
     */
    public void write(final PrintWriter out) throws IOException {
        if (!this.isVisible()) {
            this.cleanUpResources();
            return;
        }

        TransformationInterface component;
        
        // assign selector form components the selector name and locale-specific values
        this.setComponentValues();
        
        // merge the transient dictionary values with any custom settings (using default then custom if duplicates)
        // set templateDictionary
        HashMap defDict = this.getDefaultTemplateDictionary();
        HashMap srcDict = this.getTemplateDictionary();

        if (srcDict != null) {
            // Custom dictionary entries overwrite defaults with the same key. The merged map then
            // replaces the stored dictionary, so the defaults are recomputed from current state on
            // every write.
            defDict.putAll(srcDict);
        }
        
        this.setTemplateDictionary(defDict);
        
        // get and set the form values, request, response, & locale are used for button actions
        Form form = this.getFormObject();
        // The form name is derived from the selector name, for example
        // "FilterAndRankSelector7_FORM".
        form.setName(new StringBuffer().append(this.getName()).append("_FORM").toString());
        // The action comes from getRemoteScriptURL at write time, so setRemoteScriptURL and the
        // context path take effect. The target comes from remoteScriptForm.
        form.setAction(this.getRemoteScriptURL());
        form.setTarget(this.remoteScriptForm.getTarget());
        form.setValidationEnabled(true);

        // validate for regular numeric values
        component = getComponent("FAR_FILTER_VALUE");
        // The contains check keeps repeated writes from adding the same component to the form
        // twice. Only components added here take part in the form's validation, which uses their
        // NumericInputValidator.
        if (!form.getComponents().contains(component)) {
            form.addComponent(component);
        }

        // validate for regular numeric values
        component = getComponent("FAR_RANK_VALUE");
        if (!form.getComponents().contains(component)) {
            form.addComponent(component);
        }

        // Writes the form header and hidden fields first, so the template body printed next ends
        // up inside the form. The footer closes it.
        this.writeSelectorForm(out, form);

        //write the template body
        out.println(this.applyTemplate(this));

        form.writeFooter(out);

        // write the construction javaScript
        out.println(this.getConstructionJavaScript());

        // Cleanup runs only when write finishes. An IOException thrown earlier skips it.
        this.cleanUpResources();
    } // write


    protected String getConstructionJavaScript() {
        String selectorName = this.getName();
        // The selector name is written unquoted as a JavaScript variable name and is also the
        // target of the component event handlers. It must therefore be a valid script identifier.
        // The action provider prefix is placed inside single quotes without escaping.
        StringBuffer js = new StringBuffer("<script><!--\n");
        HttpActionProvider ap = this.getActionProvider();
        String apPrefix = (ap != null ? ap.getParameterPrefix() : "");
        
        
        // create the selector js object, used to store data and handle event
        js.append(selectorName).append(" = new sas_FilterAndRankSelector('")
        .append(selectorName).append("', '")
        .append(apPrefix).append("');\n");

        //
        // localized strings
        //
        String outputString;
        
        // clear columns                
        outputString = getCurrentFiltersText(FilterAxisEnum.COLUMNS, null, this.getLocale());
        // Every localized string passes through BaseUtil.escapeSpecialCharacters before being
        // placed inside a double-quoted script literal.
        js.append(selectorName).append(".clearColText = \"").append(BaseUtil.escapeSpecialCharacters(outputString)).append("\";\n");
        
        // clear rows
        outputString = getCurrentFiltersText(FilterAxisEnum.ROWS, null, this.getLocale());
        js.append(selectorName).append(".clearRowText = \"").append(BaseUtil.escapeSpecialCharacters(outputString)).append("\";\n");
        
        // filter value error message
        outputString = RB.getStringResource(RB_KEY, "invalidFilterValue.txt", this.getLocale());
        js.append(selectorName).append(".invalidFilterValue = \"").append(BaseUtil.escapeSpecialCharacters(outputString)).append("\";\n");
        
        // rank value error message
        outputString = RB.getStringResource(RB_KEY, "invalidRankValue.txt", this.getLocale());
        js.append(selectorName).append(".invalidRankValue = \"").append(BaseUtil.escapeSpecialCharacters(outputString)).append("\";\n");
        
        // rank count out of bounds error message
        outputString = RB.getStringResource(RB_KEY, "rankCountOutOfBounds.txt", this.getLocale());
        js.append(selectorName).append(".rankCountOutOfBounds = \"").append(BaseUtil.escapeSpecialCharacters(outputString)).append("\";\n");
        
        // rank percent out of bounds error message
        outputString = RB.getStringResource(RB_KEY, "rankPercentOutOfBounds.txt", this.getLocale());
        js.append(selectorName).append(".rankPercentOutOfBounds = \"").append(BaseUtil.escapeSpecialCharacters(outputString)).append("\";\n");
        
        js.append("\n--></script>\n");
        return js.toString();
    } // getConstructionJavaScript()

    protected void writeSelectorForm(final PrintWriter out,
                                     Form form) throws IOException {
        String apPrefix = "";
        String cmdId = this.getCommandId();

        // A missing command id is written as an empty value rather than the text "null".
        if (cmdId == null) {
            cmdId = "";
        }
        form.setRequest(this.getRequest());
        form.setResponse(this.getResponse());
        form.setLocale(this.getRequestLocale());

        // The header is written before the hidden inputs so they fall inside the form.
        form.writeHeader(out);

        StringBuffer cmdInfo = new StringBuffer(200);
        HttpActionProvider ap = this.getActionProvider();

        if (ap != null) {
            apPrefix = ap.getParameterPrefix();
            // Both hidden fields carry the same provider name, and they appear only when an action
            // provider is set.
            cmdInfo.append(new StringBuffer().append("<input type=hidden name=\"ACTIONPROVIDERNAME\" value=\"").append(ap.getName()).append("\">\n").
                    toString());
            cmdInfo.append(new StringBuffer().append("<input type=hidden name=\"APNAME\" value=\"").append(ap.getName()).append("\">\n").
                    toString());
        }

        cmdInfo.append("<input type=hidden name=\"CMDID\" value=\"").append(cmdId).
                append("\">\n");
        // mode, clearCol and clearRow carry the provider prefix. CMDID, METHOD_PARAMETER and
        // sas_charEncoding are always unprefixed.
        cmdInfo.append("<input type=hidden name=\"").append(apPrefix).
                append("mode\" value=\"process\">\n");
        cmdInfo.append("<input type=hidden name=\"METHOD_PARAMETER\" value=\"\">\n");
        cmdInfo.append("<input type=hidden name=\"").append("sas_charEncoding").
                append("\" value=\"").append(BaseUtil.getOutputCharacterEncoding(this.getRequest())).
                append("\">\n");
        cmdInfo.append("<input type=hidden name=\"").append(apPrefix).
                append("clearCol\" value=\"\">\n");
        cmdInfo.append("<input type=hidden name=\"").append(apPrefix).
                append("clearRow\" value=\"\">\n");

        out.println(cmdInfo.toString());
    } // writeSelectorForm()

    /**
     * Sets selector model datasource to interact with
     * @param newModel Object - data source bridge model interface to use
     */
    public void setSelectorModel(Object newModel) {
        // Null is accepted and detaches the current model. A model of the wrong type is rejected
        // before any state changes.
        if ((newModel != null) && !(newModel instanceof FilterAndRankModelInterface)) {
            throw new IllegalArgumentException("Invalid selector model class! " +
                                               newModel.getClass().getName());
        }

        // Changes are compared by reference. The listener moves from the old model to the new one,
        // so this panel never listens to more than one model. Labels are refreshed only on an
        // actual change, but the superclass is always updated.
        if (this.selectorModel != newModel) {
            if (this.selectorModel != null) {
                this.selectorModel.removePropertyChangeListener(this);
            }

            this.selectorModel = (FilterAndRankModelInterface) newModel;

            if (this.selectorModel != null) {
                this.selectorModel.addPropertyChangeListener(this);
            }

            setSelectorModelLocaleDependantProperties(this.getLocale());
        }
        super.setSelectorModel(newModel);
    } //setSelectorModel(Object)
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Events from the current model are acted on only for "tupleElement", and other model
        // properties are ignored. Events from any other source go to the superclass.
        if (evt.getSource() == this.selectorModel) {
            if ("tupleElement".equals(evt.getPropertyName())) {            
                setSelectorModelLocaleDependantProperties(this.getLocale());
            }
        } else {
            // handle original property events
            super.propertyChange(evt);
        }
    }
    
    /**
     * Returns String template for the selector
     */
    public String getDefaultTemplate() {
        // Only an initial capacity; the buffer grows if the template gets longer.
        StringBuffer tag = new StringBuffer(3800);

        // write the html table elements.
        tag.append("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n");
        tag.append("  <tbody>\n");
        tag.append("    <tr>\n"); // start row 1. 
        tag.append("      <td style=\"vertical-align: top;\">")
        .append("%")
        .append("FAR_FILTER_ON_LABEL")
        .append("</td>\n")
        //row 1 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        .append("      <td style=\"vertical-align: top;\">")
        .append("%")
        .append("FAR_FILTER_ON")
        .append("</td>\n")
        //row 1 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        
        .append("      <td></td>\n") // empty cell - padding column for visual appearance
        .append("    </tr>\n");
        
        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
        
        tag.append("    <tr>\n") // start row 2
        .append("      <td style=\"vertical-align: middle;\" NOWRAP>")
        .append("%")
        .append("FAR_FILTER_TYPE_LABEL")
        .append("</td>\n")
        //row 2 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        .append("      <td style=\"vertical-align: middle;\">")
        .append("%")
        .append("FAR_FILTER_TYPE")
        .append("</td>\n")
        //row 2 cell spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        
        .append("      <td></td>\n") // empty cell - padding column for visual appearance
        .append("    </tr>\n");
        
        
        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
        
        tag.append("    <tr>\n") // start row 3
        .append("      <td style=\"vertical-align: top;\">")
        .append("%")
        .append("FAR_BASED_ON_LABEL")
        .append("</td>\n")
        //row 3 cell spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        .append("      <td style=\"vertical-align: top;\">")
        .append("%")
        .append("FAR_BASED_ON")
        .append("</td>\n")
        //row 3 cell spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        
        .append("      <td></td>\n") // empty cell - padding column for visual appearance
        .append("    </tr>\n");
        
        
        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
               
        tag.append("  </tbody>\n");
        
        // 
        // filter settings section
        //
        tag.append("  <tbody id=\"")
                .append("%").append("FAR_FILTER_AREA_ID").append("\" style=\"")
        .append("%").append("FAR_FILTER_AREA").append("\">\n");

        tag.append("    <tr>\n"); // start row 4 in filter area
        tag.append("      <td style=\"vertical-align: middle;\">")
        .append("%")
        .append("FAR_FILTER_CONDITION_LABEL")
        .append("</td>\n")
        
        //row 4 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        
        .append("      <td style=\"vertical-align: middle;\" COLSPAN=3>") // column 2 - control
        .append("%").append(
                "FAR_FILTER_CONDITION").append("</td>\n")
        .append("    </tr>\n");

        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
        
        tag.append("    <tr>\n"); // start row 5 in filter area
        tag.append("      <td style=\"vertical-align: top;\">")
        .append("%")
        .append("FAR_FILTER_VALUE_LABEL")
        .append("</td>\n")
        //row 5 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        
        .append("      <td style=\"vertical-align: top;\">") // column 2 - control
        .append("%").append(
                "FAR_FILTER_VALUE").append("</td>\n")
        //row 5 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        
        .append("      <td style=\"vertical-align: top;\">") // column 3 - control
        .append("%").append(
                "FAR_FILTER_VALUE_EDIT_BUTTON").append("</td>\n")
        .append("    </tr>\n");

        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
        
        tag.append("  </tbody>\n"); // end filter area
        
        // 
        // rank settings section
        //
        tag.append("  <tbody id=\"")
                .append("%").append("FAR_RANK_AREA_ID").append("\" style=\"")
        .append("%").append("FAR_RANK_AREA").append("\">\n");

        tag.append("    <tr>\n"); // start row 6 in rank area
        tag.append("      <td></td>\n"); // empty cell - padding column for visual appearance
 
        //row 6 spacer
        tag.append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")

        .append("      <td style=\"vertical-align: top;\">") // column 2 - control
        .append("%").append(
            "FAR_RANK_TYPE").append("</td>\n")
        //row 6 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        .append("      <td></td>\n") // empty cell - padding column for visual appearance
        .append("    </tr>\n");
        
        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
        
        // The rank value, rank type and rank option controls share one cell, separated by spaces.
        tag.append("    <tr>\n") // start row 7 in rank area
        .append("      <td></td>\n") // empty cell - padding column for visual appearance
        //row 7 spacer
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        .append("      <td style=\"vertical-align: top;\" COLSPAN=3>") // column 2 - control
        .append("%").append("FAR_RANK_VALUE").append(" ")
        .append("%").append("FAR_RANK_OPERATOR").append(" ")
        .append("%").append("FAR_RANK_OPTION").append(
                "</td>\n")
        .append("    </tr>\n");
        
        tag.append("\t<tr> <!-- selector row spacer -->\n")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>\n")
        .append("\t</tr>\n");
        
        tag.append("  </tbody>\n"); // end rank area
                
       
        // current filters section       
        tag.append("  <tbody>\n"); // start current filters section
        tag.append("    <tr>\n")
        .append("      <td style=\"vertical-align: top;\" colspan=\"3\">")
        .append("%").append(
                "FAR_CURRENT_FILTERS_LABEL").append("</td>\n")
        //initial row - spacer between list & label
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>\n")
        .append("      <td></td>\n")
        .append("    </tr>");
        
        // vertical spacer between list & label
        tag.append("\t<tr> <!-- selector row spacer -->")
        .append("\t\t<td><span class=\"selectorRowSpacer\">&nbsp;</span></td>")
        .append("\t</tr>");
        
        // start middle row
        tag.append("    <tr>")
        .append("      <td colspan=\"3\" rowspan=\"3\" style=\"vertical-align: top;\">")
        .append("\t\t  ").append(
                "%").
        append("FAR_CURRENT_FILTERS").
        append("      </td>")
        // row 1 vertical spacer 
        .append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>") // column 3 - control
        .append("      <td style=\"vertical-align: top;\">") // column 3 - control
        .append("%").
        append("FAR_CLEAR_BUTTON").
        append("</td>")
        .append("    </tr>");

        // end first row, start last row
        tag.append("\t<tr> <!-- button vertical spacer -->")
        .append("\t\t<td><span class=\"selectorVerticalButtonSpacer\">&nbsp;</span></td>")
        .append("\t</tr>");
        
        // button panel - last row
        tag.append("    <tr>");
        tag.append("\t  <td><span class=\"selectorComponentSpacer\">&nbsp;</span></td>");// column 3 - control
        tag.append("\t  <td style=\"vertical-align: top;\">")
        .append("%").
        append("FAR_CLEAR_ALL_BUTTON").
        append("</td>");
        tag.append("    </tr>"); // end button panel - last row

        tag.append("  </tbody>");
        tag.append("</table>"); // end selector html template
                
        return tag.toString();
    } // getDefaultTemplate()
}
