package net.callevia.api.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods annotated with this marker must not mutate domain state owned by
 * Minecraft threads. They may perform I/O or CPU work and return values
 * to be applied on appropriate threads downstream.
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AsyncReadOnly {}
