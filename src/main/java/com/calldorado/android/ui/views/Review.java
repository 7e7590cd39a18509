/*
 * Plain data holder for a review's text and its star count, with a readable toString.
 */
package com.calldorado.android.ui.views;

public final class Review {

	private String review;

	private int numberOfStars;

	private String company;

	public final String getReview() {
		return review;
	}

	public final void setReview(String review) {
		this.review = review;
	}

	public final int getNumberOfStars() {
		return numberOfStars;
	}

	public final void setNumberOfStars(int numberOfStars) {
		this.numberOfStars = numberOfStars;
	}

	/**
	 * Nothing here assigns company, so it prints as null, for example Review [review=Good,
	 * numberOfStars=4, company=null].
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Review [review=");
		builder.append(review);
		builder.append(", numberOfStars=");
		builder.append(numberOfStars);
		builder.append(", company=");
		builder.append(company);
		builder.append("]");
		return builder.toString();
	}

}
