package com.gi.libraryutility.calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * GregorianCalendar whose fields can be set by their Spanish names.
 * <p>
 * <p>It also provides month and day names in Spanish and English:</p>
 * <ol>
 * <li>See SpanishGregorianCalendar.monthNamesSpanish and monthNamesEnglish for months</li>
 * <li>See SpanishGregorianCalendar.dayNamesSpanish and dayNamesEnglish for days</li>
 * </ol>
 */
public class SpanishGregorianCalendar extends GregorianCalendar {
	/**
	 * List of months alternative representation in Spanish
	 */
	public static final String monthNamesSpanish[] = {
		"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio",
		"Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"
	};
	/**
	 * Index 0 is January in both month arrays, matching Calendar.MONTH directly.
	 */
	public static final String monthNamesEnglish[] = {
		"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"
	};
	/**
	 * List of days representation in Spanish
	 */
	public static final String dayNamesSpanish[] = {
		"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sabado"
	};
	/**
	 * Index 0 is Sunday in both day arrays, so Calendar.DAY_OF_WEEK (1 = Sunday) minus one selects
	 * the name.
	 */
	public static final String dayNamesEnglish[] = {
		"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
	};

	/**
	 * Value last given to setTruncate; when false the hour, minute, second and millisecond were set to zero
	 */
	private boolean truncate;

	/**
	 * Constructor for the current date, with HOUR, MINUTES, SECONDS AND MILISECONDS set to zero
	 *
	 * @see SpanishGregorianCalendar#SpanishGregorianCalendar(boolean)
	 */
	public SpanishGregorianCalendar() {
		this(false);
	}

	/**
	 * Constructor for the current date, with parameter truncate = flag for cutting hours, minutes etc.
	 *
	 * @param truncate If it's false then cut hours, minutes etc.
	 */
	public SpanishGregorianCalendar(boolean truncate) {
		// Passing false zeroes the time of day, so the no-argument constructor gives today at
		// 00:00:00.000.
		this(new GregorianCalendar().getTimeInMillis(), truncate);
	}

	/**
	 * Constructor, with parameter date = Date, keeping the time of day
	 *
	 * @see SpanishGregorianCalendar#SpanishGregorianCalendar(long)
	 */
	public SpanishGregorianCalendar(Date date) {
		this(date.getTime());

	}

	/**
	 * Constructor, with parameter date = Date in milliseconds, keeping the time of day
	 *
	 * @param timeInMillis Date in milliseconds
	 */
	public SpanishGregorianCalendar(long timeInMillis) {
		// true keeps the time of day as given.
		this(timeInMillis, true);
	}

	/**
	 * Constructor, with parameter date = Date in milliseconds and truncate
	 *
	 * @param timeInMillis Date in milliseconds
	 * @param truncate     If it's false then cut hours, minutes etc.
	 */
	public SpanishGregorianCalendar(long timeInMillis, boolean truncate) {
		this(timeInMillis, truncate, null);
	}

	/**
	 * Constructor, with parameter date = Date in milliseconds and truncate
	 *
	 * @param timeInMillis Date in milliseconds
	 * @param truncate     If it's false then cut hours, minutes etc.
	 * @param timeZone     TimeZone of the date
	 */
	public SpanishGregorianCalendar(long timeInMillis, boolean truncate, String timeZone) {
		super.setTimeInMillis(timeInMillis);
		setTruncate(truncate);
		// A null timeZone keeps the default time zone.
		if (timeZone != null) {
			setTimeZone(TimeZone.getTimeZone(timeZone));
		}
	}

	/**
	 * Set the field truncate.
	 * <p>
	 * <p>
	 * When it's false the time related elements of the date (HOUR, MINUTES, SECONDS, MILISECONDS) are set to zero.
	 * </p>
	 *
	 * @param truncate False for cutting the time of day.
	 */
	public void setTruncate(boolean truncate) {
		if (!truncate) {
			setField("Hora", 0);
			setField("Minuto", 0);
			setField("Segundo", 0);
			setField("Milisegundo", 0);
		}
		// The flag is stored after zeroing; setting true later doesn't restore the cut time.
		this.truncate = truncate;
	}

	/**
	 * Set the dates related fields with spanish format name: (Dia, Mes, Anyo, Hora, Minuto, Segundo, Milisegundo)
	 *
	 * @param fieldSpanishName Spanish format field name
	 * @param fieldValue       Integer representation of the field
	 */
	public void setField(String fieldSpanishName, int fieldValue) {
		// Months are 1-based here, so 3 (March) becomes Calendar's 0-based 2. Only the exact
		// spelling "Mes" is shifted, while fieldIndex ignores case.
		if ("Mes".equals(fieldSpanishName)) {
			fieldValue -= 1;
		}
		// An unknown name gives -1, which Calendar.set rejects with an exception.
		super.set(fieldIndex(fieldSpanishName), fieldValue);
	}

	/**
	 * Format date argument as per the format String
	 *
	 * @param format Format String for the date
	 * @return String format for the date
	 */
	public String format(String format) {
		// A new formatter per call, using the default locale and default time zone rather than
		// this calendar's zone.
		SimpleDateFormat dateFormat = new java.text.SimpleDateFormat(format);
		return formatWith(dateFormat);
	}

	/**
	 * Format date argument as per the SimpleDateFormat object argument
	 *
	 * @param dateFormat SimpleDateFormat instance
	 * @return String format for the date
	 */
	public String formatWith(SimpleDateFormat dateFormat) {
		// The output follows the formatter's own time zone and locale.
		return dateFormat.format(super.getTime());
	}

	/**
	 * Convert the fieldSpanishIndex into a value/integer that can be used
	 * <p>
	 * <p>Get the field name value match based on the spanish field name
	 * and translate into a number to be identified. For example {"Anyo", 1}
	 * </p>
	 *
	 * @param fieldSpanishIndex Spanish name of a field
	 * @return Calendar field number, or -1 if the name is unknown
	 */
	public static int fieldIndex(String fieldSpanishIndex) {
		// "Annio" is accepted as another spelling of "Anyo".
		if ("Annio".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldSpanishIndex = "Anyo";
		}
		int fieldIndex = -1;
		if ("Anyo".equalsIgnoreCase(fieldSpanishIndex)) {
			// The numbers are Calendar field constants: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11
			// HOUR_OF_DAY, 12 MINUTE, 13 SECOND, 14 MILLISECOND. "Hora" 0 means midnight.
			fieldIndex = 1;
		} else if ("Mes".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldIndex = 2;
		} else if ("Dia".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldIndex = 5;
		} else if ("Hora".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldIndex = 11;
		} else if ("Minuto".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldIndex = 12;
		} else if ("Segundo".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldIndex = 13;
		} else if ("Milisegundo".equalsIgnoreCase(fieldSpanishIndex)) {
			fieldIndex = 14;
		}
		return fieldIndex;
	}
}
