/*
 * Groups a title, a type name, a list of OcInvoiceDetailEntity records and a flag for an existing
 * invoice, and is tagged with item type 14 when created.
 */
package com.dalnetra.app.orderDetail.entity;

import java.util.List;

public class OcModifyInvoiceEntity extends BaseOcEntity{
    private String Title;
    private String typeName;
    /**
     * Null until setOcInvoiceDetailEntityList is called. The getter returns this same list object,
     * so edits made by a caller change this entity's contents.
     */
    private List<OcInvoiceDetailEntity> ocInvoiceDetailEntityList;
    private boolean hasOldInVoice;

    public OcModifyInvoiceEntity(){
        setItemType(14);
    }

    public String getTitle() {
        return Title;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<OcInvoiceDetailEntity> getOcInvoiceDetailEntityList() {
        return ocInvoiceDetailEntityList;
    }

    /**
     * Uses a get prefix although the value is boolean; it defaults to false.
     */
    public boolean getHasOldInVoice() {
        return hasOldInVoice;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setOcInvoiceDetailEntityList(List<OcInvoiceDetailEntity> ocInvoiceDetailEntityList) {
        this.ocInvoiceDetailEntityList = ocInvoiceDetailEntityList;
    }

    public void setHasOldInVoice(boolean hasOldInVoice) {
        this.hasOldInVoice = hasOldInVoice;
    }
}
