package com.dalnetra.app.order.module;

import java.util.List;

/**
 * The answer of Order/List: one page of the user's orders of a state, with the pager.
 */
public class OrderList {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<OrderListBean> OrderList;
        private PagerViewBean PagerView;

        public List<OrderListBean> getOrderList() {
            return OrderList;
        }

        public PagerViewBean getPagerView() {
            return PagerView;
        }

        public static class PagerViewBean {
            private int PageIndex;
            private int PageCount;

            public int getPageIndex() {
                return PageIndex;
            }

            public void setPageIndex(int pageIndex) {
                PageIndex = pageIndex;
            }

            public int getPageCount() {
                return PageCount;
            }

            public void setPageCount(int pageCount) {
                PageCount = pageCount;
            }
        }

        public static class OrderListBean {
            private String OrderId;
            private String OrderStatusName;
            private String Icon;
            private int ConsignCount;
            private int OrderDetailCount;
            private String NetAmt;
            private String RefundServiceCode;
            private String ReservationOrderUrl;
            private String RxOrderAgainUrl;
            private List<OrderDetailsBean> OrderDetails;
            private List<ButtonsBean> Buttons;

            public String getOrderId() {
                return OrderId;
            }

            public String getOrderStatusName() {
                return OrderStatusName;
            }

            public String getIcon() {
                return Icon;
            }

            public int getConsignCount() {
                return ConsignCount;
            }

            public int getOrderDetailCount() {
                return OrderDetailCount;
            }

            public String getNetAmt() {
                return NetAmt;
            }

            public String getRefundServiceCode() {
                return RefundServiceCode;
            }

            public String getReservationOrderUrl() {
                return ReservationOrderUrl;
            }

            public String getRxOrderAgainUrl() {
                return RxOrderAgainUrl;
            }

            public List<OrderDetailsBean> getOrderDetails() {
                return OrderDetails;
            }

            public List<ButtonsBean> getButtons() {
                return Buttons;
            }

            public static class OrderDetailsBean {
                private String Pic;
                private String WareName;

                public String getPic() {
                    return Pic;
                }

                public String getWareName() {
                    return WareName;
                }
            }

            public static class ButtonsBean {
                private String BtnCode;
                private String BtnText;

                public String getBtnCode() {
                    return BtnCode;
                }

                public String getBtnText() {
                    return BtnText;
                }
            }
        }
    }
}
