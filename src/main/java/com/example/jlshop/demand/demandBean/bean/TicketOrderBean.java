/*
 * Holds one ticket order as plain strings. Header data covers totals, state, stations, times,
 * contact and payment details, and a list of per-passenger TicketOrders records sits alongside it.
 * TicketOrders is a non-static inner class, so each instance is bound to an enclosing
 * TicketOrderBean and is created outside the class as bean.new TicketOrders(). Nothing is computed
 * or validated here: amounts and times stay text, and any field never set stays null, which
 * toString prints as null.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class TicketOrderBean {
	//顶部数据
	private String id;//订单id
	/**
	 * The three totals are independent strings; nothing here derives one from another or from the
	 * passenger records' salePrice values.
	 */
	private String totalPayCash;//总支付金额
	private String totalFacePrice;//总票面价
	private String totalSalePrice;//总销售价
	/**
	 * state and stateName are set separately, and nothing keeps the name matching the state value.
	 */
	private String state;//审批状态
	private String stateName;//订单状态名称
	/**
	 * Held as text with no format check; the same holds for ctime and runTime.
	 */
	private String startTime;///出发时间
	private String startStation;//出发站
	private String recevieStation;//到达站
	private String ctime;///发布时间
	/**
	 * Lower-case n. The inner TicketOrders has a separate orderNo field, and the two are never
	 * linked.
	 */
	private String orderno;//订单编号
	private String trainNo;
	private String contactName;
	private String contactTel;
	/**
	 * Held as text; nothing checks it against the number of records in ticketOrders.
	 */
	private String num;//票数
	private String category;//座席
	private String jlq;//订单取票口/省份
	/**
	 * Order-level value. Each TicketOrders record carries its own insurance_price, and nothing
	 * sums those into this one.
	 */
	private String insurance_price;//保险
	/**
	 * card_type through remark keep their declared snake_case or plain names in their accessors,
	 * and toString does not print any of them.
	 */
	private String card_type;
	private String card_num;
	private String mobile;
	private String province;
	private String company;
	private String pay_type;
	private String money;
	private String runTime;
	private String planType;
	private String title;
	private String remark;

	/**
	 * Null until setTicketOrders is called. Concatenation in toString calls the list's own
	 * toString, which for the standard JDK lists prints each record through TicketOrders.toString.
	 */
	private List<TicketOrders> ticketOrders;
    
	/**
	 * One passenger's ticket within the order. As an inner class it can reach the outer bean's
	 * fields, but its own id, insurance_price and state shadow the outer fields of the same names.
	 */
	public class TicketOrders{
		private String id;
	    /**
	     * Text amount like salePrice; nothing here subtracts it from salePrice or from the order
	     * totals.
	     */
	    private String refundFee;//退票费
	    private String salePrice;//销售价
	    private String insurance_price;//保险
	    private String passengerName;//乘车人姓名
	    private String idcardNo;//身份证
	    private String passengerTel;//电话
	    /**
	     * A string flag, not a boolean, and its values are not checked here.
	     */
	    private String is_contactName;//是否为联系人
	    private String seatType;//座席类型
	    /**
	     * Independent of seatType; no relation between the two is kept.
	     */
	    private String seatInfo;

		public String getSeatInfo() {
			return seatInfo;
		}

		public void setSeatInfo(String seatInfo) {
			this.seatInfo = seatInfo;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		/**
		 * Declared after its accessors, which Java allows, since field position does not affect
		 * access. Distinct from the outer orderno because of its capital N.
		 */
		private String orderNo;

		public String getInsurancePolicyNo() {
			return insurancePolicyNo;
		}

		public void setInsurancePolicyNo(String insurancePolicyNo) {
			this.insurancePolicyNo = insurancePolicyNo;
		}

		private String insurancePolicyNo;

		/**
		 * Returns the record's own state; reaching the outer bean's state from here would need
		 * TicketOrderBean.this.state.
		 */
		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		private String state;


		public void setPassengerName(String passengerName) {
			this.passengerName = passengerName;
		}
		public String getPassengerName() {
			return passengerName;
		}
		public void setIdcardNo(String idcardNo) {
			this.idcardNo = idcardNo;
		}
		public String getIdcardNo() {
			return idcardNo;
		}
		public void setPassengerTel(String passengerTel) {
			this.passengerTel = passengerTel;
		}
		public String getPassengerTel() {
			return passengerTel;
		}
		public void setIs_contactName(String is_contactName) {
			this.is_contactName = is_contactName;
		}
		public String getIs_contactName() {
			return is_contactName;
		}
		public void setSeatType(String seatType) {
			this.seatType = seatType;
		}
		public String getSeatType() {
			return seatType;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getRefundFee() {
			return refundFee;
		}
		public void setRefundFee(String refundFee) {
			this.refundFee = refundFee;
		}
		public String getSalePrice() {
			return salePrice;
		}
		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}
		public String getInsurance_price() {
			return insurance_price;
		}
		public void setInsurance_price(String insurance_price) {
			this.insurance_price = insurance_price;
		}
		/**
		 * Lists all thirteen of the record's fields, ending with the later-declared seatInfo,
		 * orderNo, insurancePolicyNo and state; unset ones print as null.
		 */
		@Override
		public String toString() {
			return "TicketOrders{" +
					"id='" + id + '\'' +
					", refundFee='" + refundFee + '\'' +
					", salePrice='" + salePrice + '\'' +
					", insurance_price='" + insurance_price + '\'' +
					", passengerName='" + passengerName + '\'' +
					", idcardNo='" + idcardNo + '\'' +
					", passengerTel='" + passengerTel + '\'' +
					", is_contactName='" + is_contactName + '\'' +
					", seatType='" + seatType + '\'' +
					", seatInfo='" + seatInfo + '\'' +
					", orderNo='" + orderNo + '\'' +
					", insurancePolicyNo='" + insurancePolicyNo + '\'' +
					", state='" + state + '\'' +
					'}';
		}
	}
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getPlanType() {
		return planType;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints id through insurance_price, with contactTel before contactName, then the ticketOrders
	 * list. card_type, card_num, mobile, province, company, pay_type, money, runTime, planType,
	 * title and remark are not included, so a field shows up here only when it is added to this
	 * method by hand.
	 */
	@Override
	public String toString() {
		return "TicketOrderBean{" +
				"id='" + id + '\'' +
				", totalPayCash='" + totalPayCash + '\'' +
				", totalFacePrice='" + totalFacePrice + '\'' +
				", totalSalePrice='" + totalSalePrice + '\'' +
				", state='" + state + '\'' +
				", stateName='" + stateName + '\'' +
				", startTime='" + startTime + '\'' +
				", startStation='" + startStation + '\'' +
				", recevieStation='" + recevieStation + '\'' +
				", ctime='" + ctime + '\'' +
				", orderno='" + orderno + '\'' +
				", trainNo='" + trainNo + '\'' +
				", contactTel='" + contactTel + '\'' +
				", contactName='" + contactName + '\'' +
				", num='" + num + '\'' +
				", category='" + category + '\'' +
				", jlq='" + jlq + '\'' +
				", insurance_price='" + insurance_price + '\'' +
				", ticketOrders=" + ticketOrders +
				'}';
	}

	/**
	 * Returns the order-level value, distinct from the insurance_price each TicketOrders record
	 * returns.
	 */
	public String getInsurance_price() {
		return insurance_price;
	}
	
	public void setInsurance_price(String insurance_price) {
		this.insurance_price = insurance_price;
	}

	public String getTotalSalePrice() {
		return totalSalePrice;
	}

	public void setTotalSalePrice(String totalSalePrice) {
		this.totalSalePrice = totalSalePrice;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTotalPayCash(String totalPayCash) {
		this.totalPayCash = totalPayCash;
	}

	public String getTotalPayCash() {
		return totalPayCash;
	}

	public void setTotalFacePrice(String totalFacePrice) {
		this.totalFacePrice = totalFacePrice;
	}

	public String getTotalFacePrice() {
		return totalFacePrice;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getStartStation() {
		return startStation;
	}

	/**
	 * The name is spelled recevieStation throughout, so the getter, the setter and the toString
	 * key all use that spelling.
	 */
	public void setRecevieStation(String recevieStation) {
		this.recevieStation = recevieStation;
	}

	public String getRecevieStation() {
		return recevieStation;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getOrderno() {
		return orderno;
	}

	

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setJlq(String jlq) {
		this.jlq = jlq;
	}

	public String getJlq() {
		return jlq;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getTicketOrders
	 * and toString.
	 */
	public void setTicketOrders(List<TicketOrders> ticketOrders) {
		this.ticketOrders = ticketOrders;
	}

	/**
	 * Returns the stored list, or null if it was never set, so callers iterating it need a null
	 * check.
	 */
	public List<TicketOrders> getTicketOrders() {
		return ticketOrders;
	}
	
	

}
