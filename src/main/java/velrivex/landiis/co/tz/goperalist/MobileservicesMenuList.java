/*
 * Holds seven strings for one listed service, sericename, price, description, category, username,
 * contact and location, set together by the constructor and then read or replaced field by field.
 */
package velrivex.landiis.co.tz.goperalist;

/**
 * Unlike the six-field menu classes, it has description, username and contact fields and no cafe
 * field, and location comes last rather than third.
 */
public class MobileservicesMenuList {
    private String sericename;
    /**
     * serviceprice is text, so no numeric check or rounding happens here.
     */
    private String serviceprice;
    private String servicedescription;
    private String servicecategory;
    private String serviceusername;
    private String servicecontact;
    private String servicelocation;




    /**
     * Arguments are stored in declaration order with no checks, so a caller used to the six-field
     * classes must pass location seventh, not third; null and empty strings are kept.
     */
    public MobileservicesMenuList(String sericename, String serviceprice,
                         String servicedescription, String servicecategory,String serviceusername,String servicecontact,
                                  String servicelocation) {
        this.sericename = sericename;
        this.serviceprice = serviceprice;
        this.servicedescription = servicedescription;
        this.servicecategory = servicecategory;
        this.serviceusername = serviceusername;
        this.servicecontact = servicecontact;
        this.servicelocation = servicelocation;


    }

    public String getSericename() {
        return sericename;
    }

    public void setSericename(String sericename) {
        this.sericename = sericename;
    }

    public String getServiceprice() {
        return serviceprice;
    }

    public void setServiceprice(String serviceprice) {
        this.serviceprice = serviceprice;
    }

    public String getServicedescription() {
        return servicedescription;
    }

    public void setServicedescription(String servicedescription) {
        this.servicedescription = servicedescription;
    }

    public String getServicecategory() {
        return servicecategory;
    }

    public void setServicecategory(String servicecategory) {
        this.servicecategory = servicecategory;
    }

    public String getServiceusername() {
        return serviceusername;
    }

    public void setServiceusername(String serviceusername) {
        this.serviceusername = serviceusername;
    }

    public String getServicecontact() {
        return servicecontact;
    }

    public void setServicecontact(String servicecontact) {
        this.servicecontact = servicecontact;
    }

    public String getServicelocation() {
        return servicelocation;
    }

    public void setServicelocation(String servicelocation) {
        this.servicelocation = servicelocation;
    }



}
