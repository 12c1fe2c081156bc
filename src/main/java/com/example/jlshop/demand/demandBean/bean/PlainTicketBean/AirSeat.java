package com.example.jlshop.demand.demandBean.bean.PlainTicketBean;

import java.io.Serializable;

/**
 * One cabin offer of a flight: seat code, seat name (seatMsg) and face price (parPrice, numeric
 * text). Serializable, as it travels inside Airline.
 */
public class AirSeat implements Serializable {

    private String seatCode;

    private String seatMsg;

    private String parPrice;

    public String getSeatCode() {
        return seatCode;
    }

    public String getSeatMsg() {
        return seatMsg;
    }

    public String getParPrice() {
        return parPrice;
    }

}
