/*
 * Plain data holders for an order-tracking response. The outer wrapper carries a status code, a
 * message and a result flag around one DataBean, which holds the order id, the status name and a
 * list of ConsignsBean shipments. Each shipment has one TransferBean with carrier name, bill code,
 * item count and picture URL, plus a list of TraceListBean entries, each with a time string and a
 * description. The methods only get and set fields; none validates, converts or copies. Any field
 * left unset stays null, 0 or false.
 */
package com.dalnetra.app.track.module;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper with a code, a message, a success flag and the order data. This outer
 * class and the nested bean classes declare Serializable.
 */
public class OrderTrack implements Serializable {

        /**
         * This fixed ID keeps the outer class's serialized form readable after compatible field
         * edits. The nested classes declare no ID, so Java computes one from their class shape.
         * Almost any change to their members alters that ID and makes reading earlier serialized
         * data fail with InvalidClassException.
         */
        private static final long serialVersionUID = -4428648746940400895L;

        /**
         * The capitalized field names are part of the Java-serialized form. Renaming a field drops
         * its value when reading data written under the old name.
         */
        private String Code;

        private DataBean Data;

        private String Message;

        private boolean Result;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        /**
         * Named isResult rather than getResult, following the JavaBeans pattern for boolean
         * properties.
         */
        public boolean isResult() {
            return Result;
        }

        public void setResult(boolean Result) {
            this.Result = Result;
        }

        /**
         * Serializing the wrapper reaches this class through Data, so it must stay Serializable.
         * The runtime List stored in Consigns must also be serializable.
         */
        public static class DataBean implements Serializable {
            /**
             * Stored independently of Consigns; nothing here keeps it equal to the list's size.
             */
            private int ConsignCount;
            private String OrderId;
            private String OrderStatusName;

            private List<ConsignsBean> Consigns;
            /**
             * Typed as Object, unlike ConsignsBean's List<TraceListBean>, so callers must check
             * and cast what they read. Whatever is stored here must be Serializable for the
             * wrapper to serialize.
             */
            private Object TraceList;

            public int getConsignCount() {
                return ConsignCount;
            }

            public void setConsignCount(int ConsignCount) {
                this.ConsignCount = ConsignCount;
            }

            public String getOrderId() {
                return OrderId;
            }

            public void setOrderId(String OrderId) {
                this.OrderId = OrderId;
            }

            public String getOrderStatusName() {
                return OrderStatusName;
            }

            public void setOrderStatusName(String OrderStatusName) {
                this.OrderStatusName = OrderStatusName;
            }

            public List<ConsignsBean> getConsigns() {
                return Consigns;
            }

            public void setConsigns(List<ConsignsBean> Consigns) {
                this.Consigns = Consigns;
            }

            public Object getTraceList() {
                return TraceList;
            }

            public void setTraceList(Object TraceList) {
                this.TraceList = TraceList;
            }

            /**
             * One shipment of the order. Its trace entries are typed, unlike DataBean's TraceList.
             */
            public static class ConsignsBean implements Serializable {
                private String Code;
                private String Name;
                /**
                 * A plain flag; setSelected only stores the value and triggers nothing else.
                 */
                private boolean Selected;
                private String StatusName;

                /**
                 * Null when no transfer was set, so callers must check it before reading carrier
                 * details.
                 */
                private TransferBean Transfer;

                private List<TraceListBean> TraceList;

                public String getCode() {
                    return Code;
                }

                public void setCode(String Code) {
                    this.Code = Code;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public boolean isSelected() {
                    return Selected;
                }

                public void setSelected(boolean Selected) {
                    this.Selected = Selected;
                }

                public String getStatusName() {
                    return StatusName;
                }

                public void setStatusName(String StatusName) {
                    this.StatusName = StatusName;
                }

                public TransferBean getTransfer() {
                    return Transfer;
                }

                public void setTransfer(TransferBean Transfer) {
                    this.Transfer = Transfer;
                }

                public List<TraceListBean> getTraceList() {
                    return TraceList;
                }

                public void setTraceList(List<TraceListBean> TraceList) {
                    this.TraceList = TraceList;
                }

                /**
                 * Carrier details for one shipment. TotalWareCount is a primitive int, so an unset
                 * count reads as 0 rather than null.
                 */
                public static class TransferBean implements Serializable {
                    private String Name;
                    private String PsBillCode;
                    private int TotalWareCount;
                    private String WarePic;

                    public String getName() {
                        return Name;
                    }

                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public String getPsBillCode() {
                        return PsBillCode;
                    }

                    public void setPsBillCode(String PsBillCode) {
                        this.PsBillCode = PsBillCode;
                    }

                    public int getTotalWareCount() {
                        return TotalWareCount;
                    }

                    public void setTotalWareCount(int TotalWareCount) {
                        this.TotalWareCount = TotalWareCount;
                    }

                    public String getWarePic() {
                        return WarePic;
                    }

                    public void setWarePic(String warePic) {
                        WarePic = warePic;
                    }
                }

                /**
                 * One tracking event. CreateTimeStr is kept as text and never parsed here, so
                 * entries appear in whatever order the list holds them.
                 */
                public static class TraceListBean implements Serializable {
                    private String ConsignCode;
                    private String CreateTimeStr;
                    private String TraceDesc;

                    public String getConsignCode() {
                        return ConsignCode;
                    }

                    public void setConsignCode(String ConsignCode) {
                        this.ConsignCode = ConsignCode;
                    }

                    public String getCreateTimeStr() {
                        return CreateTimeStr;
                    }

                    public void setCreateTimeStr(String CreateTimeStr) {
                        this.CreateTimeStr = CreateTimeStr;
                    }

                    public String getTraceDesc() {
                        return TraceDesc;
                    }

                    public void setTraceDesc(String TraceDesc) {
                        this.TraceDesc = TraceDesc;
                    }
                }
            }
        }
    }
