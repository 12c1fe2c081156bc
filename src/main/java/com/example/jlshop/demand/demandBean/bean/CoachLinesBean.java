/*
 * Holds the result of a coach line lookup: an otherFee string plus a CoachLines holder whose list
 * carries one CoachLine per departure. CoachLine keeps every value as a String except dptDate,
 * which is a java.util.Date. The toString methods chain, so printing the bean prints the holder
 * and, through the list, each line's fields.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CoachLinesBean {

    /**
     * Stays null until setCoachLines is called; nothing here creates it.
     */
    private CoachLines coachLines;

    /**
     * Kept apart from the coach lines and as text, so any arithmetic on it needs parsing first.
     */
    private String otherFee;

    public String getOtherFee() {
        return otherFee;
    }
    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }


    public void setCoachLines(CoachLines coachLines) {
        this.coachLines = coachLines;
    }
    public CoachLines getCoachLines() {
        return coachLines;
    }

    /**
     * Prints only coachLines; otherFee is left out of the text.
     */
    @Override
    public String toString() {
        return "CoachLinesBean{" +
                "coachLines=" + coachLines +
                '}';
    }

    /**
     * One coach departure with its route, times, stations, price and availability; being a
     * non-static inner class, it must be created through an enclosing instance, as in bean.new
     * CoachLine().
     */
    public class CoachLine implements Serializable{
        private String coachNO;
        private String departure;
        private String destination;
        /**
         * dptDate is the one Date field; dptTime and dptDateTime stay as the text they were set
         * with.
         */
        private Date dptDate;
        private String dptTime;
        private String dptDateTime;
        private String dptStation;
        private String arrStation;
        private String coachType;
        /**
         * Price, ticket count and fee are strings, so arithmetic on them needs parsing first, and
         * a null or non-numeric value fails at that step rather than here.
         */
        private String ticketPrice;
        private String stationCode;
        /**
         * Kept as a String rather than a boolean, so any flag meaning comes from its text;
         * optionType is likewise plain text.
         */
        private String isReservable;
        private String optionType;
        private String ticketLeft;
        private String fee;
        /**
         * exData1 and exData2 are stored and printed like the other fields and given no meaning in
         * this class.
         */
        private String exData1;
        private String exData2;

        /**
         * Plain accessors: each setter stores the reference it gets, null included, and each
         * getter returns it unchanged.
         */
        public void setCoachNO(String coachNO) {
            this.coachNO = coachNO;
        }
        public String getCoachNO() {
            return coachNO;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }
        public String getDeparture() {
            return departure;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }
        public String getDestination() {
            return destination;
        }

        public void setDptDate(Date dptDate) {
            this.dptDate = dptDate;
        }
        public Date getDptDate() {
            return dptDate;
        }

        public void setDptTime(String dptTime) {
            this.dptTime = dptTime;
        }
        public String getDptTime() {
            return dptTime;
        }

        public void setDptDateTime(String dptDateTime) {
            this.dptDateTime = dptDateTime;
        }
        public String getDptDateTime() {
            return dptDateTime;
        }

        public void setDptStation(String dptStation) {
            this.dptStation = dptStation;
        }
        public String getDptStation() {
            return dptStation;
        }

        public void setArrStation(String arrStation) {
            this.arrStation = arrStation;
        }
        public String getArrStation() {
            return arrStation;
        }

        public void setCoachType(String coachType) {
            this.coachType = coachType;
        }
        public String getCoachType() {
            return coachType;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }
        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setStationCode(String stationCode) {
            this.stationCode = stationCode;
        }
        public String getStationCode() {
            return stationCode;
        }

        public void setIsReservable(String isReservable) {
            this.isReservable = isReservable;
        }
        public String getIsReservable() {
            return isReservable;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }
        public String getOptionType() {
            return optionType;
        }

        public void setTicketLeft(String ticketLeft) {
            this.ticketLeft = ticketLeft;
        }
        public String getTicketLeft() {
            return ticketLeft;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
        public String getFee() {
            return fee;
        }

        public void setExData1(String exData1) {
            this.exData1 = exData1;
        }
        public String getExData1() {
            return exData1;
        }

        public void setExData2(String exData2) {
            this.exData2 = exData2;
        }
        public String getExData2() {
            return exData2;
        }

        /**
         * Lists every field in declaration order; string fields are wrapped in single quotes
         * except dptDateTime, dptDate prints through Date.toString, and an unset string prints as
         * 'null'.
         */
        @Override
        public String toString() {
            return "CoachLine{" +
                    "coachNO='" + coachNO + '\'' +
                    ", departure='" + departure + '\'' +
                    ", destination='" + destination + '\'' +
                    ", dptDate=" + dptDate +
                    ", dptTime='" + dptTime + '\'' +
                    ", dptDateTime=" + dptDateTime +
                    ", dptStation='" + dptStation + '\'' +
                    ", arrStation='" + arrStation + '\'' +
                    ", coachType='" + coachType + '\'' +
                    ", ticketPrice='" + ticketPrice + '\'' +
                    ", stationCode='" + stationCode + '\'' +
                    ", isReservable='" + isReservable + '\'' +
                    ", optionType='" + optionType + '\'' +
                    ", ticketLeft='" + ticketLeft + '\'' +
                    ", fee='" + fee + '\'' +
                    ", exData1='" + exData1 + '\'' +
                    ", exData2='" + exData2 + '\'' +
                    '}';
        }
    }
    /**
     * Holder for the list of CoachLine entries; also a non-static inner class.
     */
    public class CoachLines implements Serializable{
        /**
         * Nothing here guards against a null list, so callers must check it before iterating.
         */
        private List<CoachLine> coachLine;

        public void setCoachLine(List<CoachLine> coachLine) {
            this.coachLine = coachLine;
        }
        public List<CoachLine> getCoachLine() {
            return coachLine;
        }

        /**
         * Delegates to the list's toString, which calls CoachLine.toString on each element; a null
         * list prints as null.
         */
        @Override
        public String toString() {
            return "CoachLines{" +
                    "coachLine=" + coachLine +
                    '}';
        }
    }
}
