package com.dalnetra.app.orderDetail.entity;

import java.util.List;

/**
 * Item type 8: the order's invoice and its issued invoices.
 */
public class OcInvoiceEntity extends BaseOcEntity {
    private String Title;
    private String TypeName;
    private int InvoiceType;
    private String CustomerType;
    private String DutyParagraph;
    private boolean HasElectronicInvoice;
    private List<OcInvoiceDetailEntity> invoiceDetailEntityList;

    public OcInvoiceEntity() {
        setItemType(8);
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public String getDutyParagraph() {
        return DutyParagraph;
    }

    public boolean isHasElectronicInvoice() {
        return HasElectronicInvoice;
    }

    public List<OcInvoiceDetailEntity> getInvoiceDetailEntityList() {
        return invoiceDetailEntityList;
    }

    public void setInvoiceDetailEntityList(List<OcInvoiceDetailEntity> invoiceDetailEntityList) {
        this.invoiceDetailEntityList = invoiceDetailEntityList;
    }
}
