/*
 * Holds one invoice record. Its text fields include title, content, codes, creator and a date kept
 * as a plain string, alongside two int codes for invoice type and status and an IsNull flag.
 * Unlike its siblings it never calls setItemType. Its fields are public, so they can be read or
 * written directly as well as through the accessors.
 */
package com.dalnetra.app.orderDetail.entity;

public class OcInvoiceDetailEntity extends BaseOcEntity {
    /**
     * Every field is public. A direct assignment and the matching setter have the same effect, and
     * neither validates.
     */
    public String Content;
    /**
     * CreateDate is a String, so any date format passes through without parsing.
     */
    public String CreateDate;
    public String CreatorCode;
    public String Creator;
    public String CustomerType;
    public String DutyParagraph;
    public String ElectronicInvice;
    public String InvoiceCode;
    public String InvoiceNumber;
    public String OrderCode;
    public String Title;
    /**
     * InvoiceType and Status are raw ints defaulting to 0; their meanings are not decoded here.
     */
    public int InvoiceType;
    public int Status;
    public boolean IsNull;
    public String getContent() {
        return Content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getCreatorCode() {
        return CreatorCode;
    }

    public String getCreator() {
        return Creator;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public String getDutyParagraph() {
        return DutyParagraph;
    }

    public String getElectronicInvice() {
        return ElectronicInvice;
    }

    public String getInvoiceCode() {
        return InvoiceCode;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public String getTitle() {
        return Title;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public int getStatus() {
        return Status;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setCreatorCode(String creatorCode) {
        CreatorCode = creatorCode;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public void setDutyParagraph(String dutyParagraph) {
        DutyParagraph = dutyParagraph;
    }

    public void setElectronicInvice(String electronicInvice) {
        ElectronicInvice = electronicInvice;
    }

    public void setInvoiceCode(String invoiceCode) {
        InvoiceCode = invoiceCode;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setInvoiceType(int invoiceType) {
        InvoiceType = invoiceType;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * The accessor pair for IsNull is named isNull and setNull, dropping the field's Is prefix;
     * the value defaults to false.
     */
    public boolean isNull() {
        return IsNull;
    }

    public void setNull(boolean aNull) {
        IsNull = aNull;
    }
}
