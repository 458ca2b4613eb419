// Stand-in for the Baidu OCR SDK's ID-card answer (not on any registry): a plain value holder.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private String idCardSide;
    private String idNumber;
    private String name;
    private String address;

    public String getIdCardSide() {
        return idCardSide;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
