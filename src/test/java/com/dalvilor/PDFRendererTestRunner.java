package com.dalvilor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, whose sandbox also loads the PDF renderer stand-in (com.sun.pdfview, stubs/lib): Robolectric
 * leaves com.sun.* to the JVM's loader, where the renderer would meet Android classes that aren't the app's.
 */
public class PDFRendererTestRunner extends RobolectricTestRunner {
    public PDFRendererTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new Configuration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
    }

    private static class Configuration extends InstrumentationConfiguration {
        Configuration(Builder built) {
            super(built.classNameTranslations, built.interceptedMethods, built.instrumentedPackages, built.instrumentedClasses,
                    built.classesToNotAcquire, built.packagesToNotAcquire, built.classesToNotInstrument, built.packagesToNotInstrument,
                    built.classesToNotInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("com.sun.pdfview.") || super.shouldAcquire(name);
        }

        // a sandbox of its own, not one made for the same settings without the renderer
        @Override
        public boolean equals(Object other) {
            return other instanceof Configuration && super.equals(other);
        }

        @Override
        public int hashCode() {
            return super.hashCode() + 1;
        }
    }
}
