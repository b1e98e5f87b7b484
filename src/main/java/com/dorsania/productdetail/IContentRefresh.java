/*
 * Implemented by components that reload their content on request.
 */
package com.dorsania.productdetail;

public interface IContentRefresh {

    //需要刷新的体系ID
    void refreshContent(String treeId);
}
