/*
 * Models a delivery-tracking response: an envelope with a code, a message and a result flag wraps
 * a DataBean for one order, which lists its consignments. Each ConsignsBean carries a name, code,
 * status and selection flag. It also holds a TransferBean with a bill code, an item count and a
 * picture, and its own list of TraceListBean entries with a time string and a description. The
 * nested classes are static, so each can be built without an outer instance, and all are
 * Serializable so the whole tree serializes together.
 */
package com.dalnetra.app.entity;

import java.io.Serializable;
import java.util.List;

public class ExpressResultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Code;
	/**
	 * Serializing this object also serializes Data, which is why DataBean and every class below it
	 * implement Serializable; a non-serializable member anywhere in the tree would throw
	 * NotSerializableException.
	 */
	private DataBean Data;
	private String Message;
	private boolean Result;

	public String getCode() {
		return Code;
	}

	public DataBean getData() {
		return Data;
	}

	public String getMessage() {
		return Message;
	}

	public boolean isResult() {
		return Result;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public void setData(DataBean Data) {
		this.Data = Data;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public void setResult(boolean Result) {
		this.Result = Result;
	}

	public static class DataBean implements Serializable {

		private int ConsignCount;
		private String OrderId;
		private String OrderStatusName;
		/**
		 * Typed as Object, unlike the List-typed TraceList on each consignment; whatever object is
		 * stored here must itself be Serializable for the result to serialize.
		 */
		private Object TraceList;
		/**
		 * Order-level consignments; ConsignCount is a separate int and is not computed from this
		 * list's size.
		 */
		private List<ConsignsBean> Consigns;

		public int getConsignCount() {
			return ConsignCount;
		}

		public List<ConsignsBean> getConsigns() {
			return Consigns;
		}

		public String getOrderId() {
			return OrderId;
		}

		public String getOrderStatusName() {
			return OrderStatusName;
		}

		public Object getTraceList() {
			return TraceList;
		}

		public void setConsignCount(int ConsignCount) {
			this.ConsignCount = ConsignCount;
		}

		public void setConsigns(List<ConsignsBean> Consigns) {
			this.Consigns = Consigns;
		}

		public void setOrderId(String OrderId) {
			this.OrderId = OrderId;
		}

		public void setOrderStatusName(String OrderStatusName) {
			this.OrderStatusName = OrderStatusName;
		}

		public void setTraceList(Object TraceList) {
			this.TraceList = TraceList;
		}

		public static class ConsignsBean implements Serializable {

			private String Code;
			private String Name;
			private boolean Selected;
			private String StatusName;
			private TransferBean Transfer;
			/**
			 * Trace entries for this consignment; each entry also carries its own ConsignCode
			 * string.
			 */
			private List<TraceListBean> TraceList;

			public String getCode() {
				return Code;
			}

			public String getName() {
				return Name;
			}

			public String getStatusName() {
				return StatusName;
			}

			public List<TraceListBean> getTraceList() {
				return TraceList;
			}

			public TransferBean getTransfer() {
				return Transfer;
			}

			public boolean isSelected() {
				return Selected;
			}

			public void setCode(String Code) {
				this.Code = Code;
			}

			public void setName(String Name) {
				this.Name = Name;
			}

			public void setSelected(boolean Selected) {
				this.Selected = Selected;
			}

			public void setStatusName(String StatusName) {
				this.StatusName = StatusName;
			}

			public void setTraceList(List<TraceListBean> TraceList) {
				this.TraceList = TraceList;
			}

			public void setTransfer(TransferBean Transfer) {
				this.Transfer = Transfer;
			}

			public static class TransferBean implements Serializable {

				private String Name;
				private String PsBillCode;
				private int TotalWareCount;
				private String WarePic;

				public String getName() {
					return Name;
				}

				public String getPsBillCode() {
					return PsBillCode;
				}

				public int getTotalWareCount() {
					return TotalWareCount;
				}

				public String getWarePic() {
					return WarePic;
				}

				public void setName(String Name) {
					this.Name = Name;
				}

				public void setPsBillCode(String PsBillCode) {
					this.PsBillCode = PsBillCode;
				}

				public void setTotalWareCount(int TotalWareCount) {
					this.TotalWareCount = TotalWareCount;
				}

				public void setWarePic(String WarePic) {
					this.WarePic = WarePic;
				}
			}

			/**
			 * One tracking step; its time is kept as text in CreateTimeStr, so any parsing or
			 * ordering by time is left to whoever reads it.
			 */
			public static class TraceListBean implements Serializable {

				private String ConsignCode;
				private String CreateTimeStr;
				private String TraceDesc;

				public String getConsignCode() {
					return ConsignCode;
				}

				public String getCreateTimeStr() {
					return CreateTimeStr;
				}

				public String getTraceDesc() {
					return TraceDesc;
				}

				public void setConsignCode(String ConsignCode) {
					this.ConsignCode = ConsignCode;
				}

				public void setCreateTimeStr(String CreateTimeStr) {
					this.CreateTimeStr = CreateTimeStr;
				}

				public void setTraceDesc(String TraceDesc) {
					this.TraceDesc = TraceDesc;
				}
			}
		}
	}
}
