/*
 * Pairs an other-fee string with the Trainlines container; unlike the line and seat classes,
 * neither it nor Trainlines is Serializable.
 */
package com.example.jlshop.demand.demandBean.bean.TrainTicketBean;

public class TrainTicketLinesBean {

    private String otherFee;
    private Trainlines trainlines;

    public String getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    public void setTrainlines(Trainlines trainlines) {
        this.trainlines = trainlines;
    }

    public Trainlines getTrainlines() {
        return trainlines;
    }
}
