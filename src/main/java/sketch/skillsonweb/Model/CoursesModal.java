/*
 * Holds one JSON record whose keys map onto fields through @SerializedName, with every field
 * stored as a String whatever its JSON type. Gson creates it through the no-argument constructor
 * and sets the fields reflectively, while code can fill it positionally through the all-fields
 * constructor. Getters and setters only read and write the fields, with no checks or conversion,
 * so any parsing of numbers, flags or coordinates happens in the callers.
 */
package sketch.skillsonweb.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoursesModal {
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The id and mstr_cd keys match the ones in CoursesListModal, so the same JSON object can be
     * read into either class. Gson ignores keys that have no matching field, so the smaller class
     * simply drops the rest.
     */
    @SerializedName("mstr_cd")
    @Expose
    private String mstrCd;

    @SerializedName("mstr_nm")
    @Expose
    private String mstrNm;

    @SerializedName("mstr_icon")
    @Expose
    private String mstrIcon;

    @SerializedName("icon_class")
    @Expose
    private String iconClass;

    @SerializedName("mstr_desc")
    @Expose
    private String mstrDesc;

    @SerializedName("link_btn_text")
    @Expose
    private String linkBtnText;

    @SerializedName("mstr_icon_name")
    @Expose
    private String mstrIconName;

    /**
     * Ids are kept as text. Gson's String handling reads a JSON number such as 7 as "7", so
     * equality checks work on strings. Compare values with equals, or parse them first.
     */
    @SerializedName("typ_id")
    @Expose
    private String typId;

    @SerializedName("award_excellence_type_mstr_id")
    @Expose
    private String awardExcellenceTypeMstrId;

    @SerializedName("record_typ")
    @Expose
    private String recordTyp;

    @SerializedName("parent_mstr_id")
    @Expose
    private String parentMstrId;

    @SerializedName("parent_mstr_cd")
    @Expose
    private String parentMstrCd;

    @SerializedName("parent_mstr_nm")
    @Expose
    private String parentMstrNm;

    @SerializedName("default_value")
    @Expose
    private String defaultValue;

    @SerializedName("business_value")
    @Expose
    private String businessValue;

    /**
     * Flag-like values stay raw. JSON true arrives as "true" and 1 arrives as "1", and
     * Boolean.parseBoolean("1") returns false. Callers must know which form the server sends
     * before turning this into a boolean.
     */
    @SerializedName("is_editable")
    @Expose
    private String isEditable;

    /**
     * Kept as text, so sorting by this field directly is lexical. "10" comes before "9", so parse
     * to an int before ordering records.
     */
    @SerializedName("sequence")
    @Expose
    private String sequence;

    @SerializedName("postcode")
    @Expose
    private String postcode;

    /**
     * Coordinates stay text and are null when the key is absent. Double.parseDouble throws on null
     * or on text that is not a number, so check before converting for a map or a distance.
     */
    @SerializedName("lat")
    @Expose
    private String lat;

    @SerializedName("lng")
    @Expose
    private String lng;

    @SerializedName("short_name")
    @Expose
    private String shortName;

    @SerializedName("default_tagline1")
    @Expose
    private String defaultTagline1;

    @SerializedName("tag")
    @Expose
    private String tag;

    /**
     * Stored exactly as received, with no format check. Parsing it as a colour is up to the caller
     * and can fail on an unexpected value.
     */
    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("email_name_template")
    @Expose
    private String emailNameTemplate;

    @SerializedName("mstr_url_id")
    @Expose
    private String mstrUrlId;

    @SerializedName("mstr_url_link")
    @Expose
    private String mstrUrlLink;

    @SerializedName("show_mstr_title")
    @Expose
    private String showMstrTitle;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("listing_id")
    @Expose
    private String listingId;

    @SerializedName("domain_group_cd")
    @Expose
    private String domainGroupCd;

    /**
     * Like isEditable, this holds the raw JSON value ("true", "1" or similar), not a boolean.
     */
    @SerializedName("is_default")
    @Expose
    private String isDefault;

    @SerializedName("primary_display_text")
    @Expose
    private String primaryDisplayText;

    @SerializedName("header_description")
    @Expose
    private String headerDescription;

    @SerializedName("section_title")
    @Expose
    private String sectionTitle;

    @SerializedName("footer_description")
    @Expose
    private String footerDescription;

    @SerializedName("secondary_display_text")
    @Expose
    private String secondaryDisplayText;

    @SerializedName("modal")
    @Expose
    private String modal;

    @SerializedName("modal_name")
    @Expose
    private String modalName;

    /**
     * checkLogin, isEvent and allowLoader are flag-like values kept as raw strings. A missing key
     * gives null rather than a false value.
     */
    @SerializedName("check_login")
    @Expose
    private String checkLogin;

    @SerializedName("is_event")
    @Expose
    private String isEvent;

    @SerializedName("allow_loader")
    @Expose
    private String allowLoader;

    @SerializedName("image_path")
    @Expose
    private String imagePath;

    /**
     * Gson calls this constructor and then sets only the fields present in the JSON. Every field
     * whose key is missing stays null.
     */
    public CoursesModal() {

    }

    /**
     * Arguments are assigned in the order the fields are declared. Because every parameter is a
     * String, the compiler cannot catch two swapped arguments. For example, passing lng before lat
     * compiles and silently stores each coordinate in the other field.
     */
    public CoursesModal(String id, String mstrCd, String mstrNm, String mstrIcon, String iconClass, String mstrDesc, String linkBtnText, String mstrIconName, String typId, String awardExcellenceTypeMstrId, String recordTyp, String parentMstrId, String parentMstrCd, String parentMstrNm, String defaultValue, String businessValue, String isEditable, String sequence, String postcode, String lat, String lng, String shortName, String defaultTagline1, String tag, String color, String status, String emailNameTemplate, String mstrUrlId, String mstrUrlLink, String showMstrTitle, String userId, String listingId, String domainGroupCd, String isDefault, String primaryDisplayText, String headerDescription, String sectionTitle, String footerDescription, String secondaryDisplayText, String modal, String modalName, String checkLogin, String isEvent, String allowLoader, String imagePath) {
        this.id = id;
        this.mstrCd = mstrCd;
        this.mstrNm = mstrNm;
        this.mstrIcon = mstrIcon;
        this.iconClass = iconClass;
        this.mstrDesc = mstrDesc;
        this.linkBtnText = linkBtnText;
        this.mstrIconName = mstrIconName;
        this.typId = typId;
        this.awardExcellenceTypeMstrId = awardExcellenceTypeMstrId;
        this.recordTyp = recordTyp;
        this.parentMstrId = parentMstrId;
        this.parentMstrCd = parentMstrCd;
        this.parentMstrNm = parentMstrNm;
        this.defaultValue = defaultValue;
        this.businessValue = businessValue;
        this.isEditable = isEditable;
        this.sequence = sequence;
        this.postcode = postcode;
        this.lat = lat;
        this.lng = lng;
        this.shortName = shortName;
        this.defaultTagline1 = defaultTagline1;
        this.tag = tag;
        this.color = color;
        this.status = status;
        this.emailNameTemplate = emailNameTemplate;
        this.mstrUrlId = mstrUrlId;
        this.mstrUrlLink = mstrUrlLink;
        this.showMstrTitle = showMstrTitle;
        this.userId = userId;
        this.listingId = listingId;
        this.domainGroupCd = domainGroupCd;
        this.isDefault = isDefault;
        this.primaryDisplayText = primaryDisplayText;
        this.headerDescription = headerDescription;
        this.sectionTitle = sectionTitle;
        this.footerDescription = footerDescription;
        this.secondaryDisplayText = secondaryDisplayText;
        this.modal = modal;
        this.modalName = modalName;
        this.checkLogin = checkLogin;
        this.isEvent = isEvent;
        this.allowLoader = allowLoader;
        this.imagePath = imagePath;
    }

    /**
     * Accessors only read and write the fields, with no null checks, trimming or validation. A
     * setter accepts null and the matching getter then returns null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMstrCd() {
        return mstrCd;
    }

    public void setMstrCd(String mstrCd) {
        this.mstrCd = mstrCd;
    }

    public String getMstrNm() {
        return mstrNm;
    }

    public void setMstrNm(String mstrNm) {
        this.mstrNm = mstrNm;
    }

    public String getMstrIcon() {
        return mstrIcon;
    }

    public void setMstrIcon(String mstrIcon) {
        this.mstrIcon = mstrIcon;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public String getMstrDesc() {
        return mstrDesc;
    }

    public void setMstrDesc(String mstrDesc) {
        this.mstrDesc = mstrDesc;
    }

    public String getLinkBtnText() {
        return linkBtnText;
    }

    public void setLinkBtnText(String linkBtnText) {
        this.linkBtnText = linkBtnText;
    }

    public String getMstrIconName() {
        return mstrIconName;
    }

    public void setMstrIconName(String mstrIconName) {
        this.mstrIconName = mstrIconName;
    }

    public String getTypId() {
        return typId;
    }

    public void setTypId(String typId) {
        this.typId = typId;
    }

    public String getAwardExcellenceTypeMstrId() {
        return awardExcellenceTypeMstrId;
    }

    public void setAwardExcellenceTypeMstrId(String awardExcellenceTypeMstrId) {
        this.awardExcellenceTypeMstrId = awardExcellenceTypeMstrId;
    }

    public String getRecordTyp() {
        return recordTyp;
    }

    public void setRecordTyp(String recordTyp) {
        this.recordTyp = recordTyp;
    }

    public String getParentMstrId() {
        return parentMstrId;
    }

    public void setParentMstrId(String parentMstrId) {
        this.parentMstrId = parentMstrId;
    }

    public String getParentMstrCd() {
        return parentMstrCd;
    }

    public void setParentMstrCd(String parentMstrCd) {
        this.parentMstrCd = parentMstrCd;
    }

    public String getParentMstrNm() {
        return parentMstrNm;
    }

    public void setParentMstrNm(String parentMstrNm) {
        this.parentMstrNm = parentMstrNm;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getBusinessValue() {
        return businessValue;
    }

    public void setBusinessValue(String businessValue) {
        this.businessValue = businessValue;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * Returns the raw text, so callers that order records must parse it as a number first.
     */
    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Returns the text exactly as Gson read it, or as a setter stored it.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDefaultTagline1() {
        return defaultTagline1;
    }

    public void setDefaultTagline1(String defaultTagline1) {
        this.defaultTagline1 = defaultTagline1;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmailNameTemplate() {
        return emailNameTemplate;
    }

    public void setEmailNameTemplate(String emailNameTemplate) {
        this.emailNameTemplate = emailNameTemplate;
    }

    public String getMstrUrlId() {
        return mstrUrlId;
    }

    public void setMstrUrlId(String mstrUrlId) {
        this.mstrUrlId = mstrUrlId;
    }

    public String getMstrUrlLink() {
        return mstrUrlLink;
    }

    public void setMstrUrlLink(String mstrUrlLink) {
        this.mstrUrlLink = mstrUrlLink;
    }

    public String getShowMstrTitle() {
        return showMstrTitle;
    }

    public void setShowMstrTitle(String showMstrTitle) {
        this.showMstrTitle = showMstrTitle;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getListingId() {
        return listingId;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getDomainGroupCd() {
        return domainGroupCd;
    }

    public void setDomainGroupCd(String domainGroupCd) {
        this.domainGroupCd = domainGroupCd;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getPrimaryDisplayText() {
        return primaryDisplayText;
    }

    public void setPrimaryDisplayText(String primaryDisplayText) {
        this.primaryDisplayText = primaryDisplayText;
    }

    public String getHeaderDescription() {
        return headerDescription;
    }

    public void setHeaderDescription(String headerDescription) {
        this.headerDescription = headerDescription;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getFooterDescription() {
        return footerDescription;
    }

    public void setFooterDescription(String footerDescription) {
        this.footerDescription = footerDescription;
    }

    public String getSecondaryDisplayText() {
        return secondaryDisplayText;
    }

    public void setSecondaryDisplayText(String secondaryDisplayText) {
        this.secondaryDisplayText = secondaryDisplayText;
    }

    public String getModal() {
        return modal;
    }

    public void setModal(String modal) {
        this.modal = modal;
    }

    public String getModalName() {
        return modalName;
    }

    public void setModalName(String modalName) {
        this.modalName = modalName;
    }

    /**
     * Returns the raw flag text, or null if the key was missing.
     */
    public String getCheckLogin() {
        return checkLogin;
    }

    public void setCheckLogin(String checkLogin) {
        this.checkLogin = checkLogin;
    }

    public String getIsEvent() {
        return isEvent;
    }

    public void setIsEvent(String isEvent) {
        this.isEvent = isEvent;
    }

    public String getAllowLoader() {
        return allowLoader;
    }

    public void setAllowLoader(String allowLoader) {
        this.allowLoader = allowLoader;
    }

    /**
     * Returns the stored path text unchanged. It is neither resolved against a base address nor
     * checked.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
