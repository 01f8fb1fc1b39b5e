package app.ui;

public class LinearRow implements LinearSolver.Row {
    Resource variable = null;
    public float constant = 0;
    public boolean isSimpleDefinition = false;
    public final RowVariables variables;

    public LinearRow(ModuleRegistry cache) {
        variables = new RowVariables(this, cache);
    }

    /**
     * Usable only with a pivot variable and either an unrestricted pivot or a constant that is not
     * negative.
     */
    final boolean isUsable() {
        return (variable != null)
                && ((variable.restriction == Resource.Restriction.UNRESTRICTED) || !(constant < 0));
    }

    final boolean containsVariable(Resource variable) {
        return this.variables.contains(variable);
    }

    /**
     * A negative strength stores its magnitude as the constant and flips every coefficient, so
     * strength -4 gives constant 4, A +1, slack -1, slackB -1. Zero strength leaves the constant
     * unchanged.
     */
    public final LinearRow createRowLowerThan(Resource A, Resource slack, Resource slackB, int strength) {
        int n = strength;
        boolean Rb = false;
        if (n != 0) {
            if (n < 0) {
                n = n * -1;
                Rb = true; // sign inversion
            }
            constant = n;
        }

        if (!Rb) {
            variables.put(A, -1);
            variables.put(slack, 1);
            variables.put(slackB, 1);
        } else {
            variables.put(A, 1);
            variables.put(slack, -1);
            variables.put(slackB, -1);
        }
        return this;
    }

    /**
     * Same sign handling as createRowLowerThan, but slackB has the opposite sign to slack.
     */
    public final LinearRow createRowGreaterThan(Resource A, Resource slack, Resource slackB, int strength) {
        int n = strength;
        boolean Rb = false;
        if (n != 0) {
            if (n < 0) {
                n = n * -1;
                Rb = true; // sign inversion
            }
            constant = n;
        }

        if (!Rb) {
            variables.put(A, -1);
            variables.put(slack, 1);
            variables.put(slackB, -1);
        } else {
            variables.put(A, 1);
            variables.put(slack, -1);
            variables.put(slackB, 1);
        }
        return this;
    }

    /**
     * Puts -Rn + Rm + value*Rd - value*Rn2 into the row.
     */
    public final LinearRow createRowWithRatio(Resource Rn, Resource Rm, Resource Rd, Resource Rn2, float value) {
        variables.put(Rn, -1);
        variables.put(Rm, 1);
        variables.put(Rd, value);
        variables.put(Rn2, -value);
        return this;
    }

    /**
     * The coefficients are half the sum of C and D minus half the sum of A and B, and the constant
     * is -marginFactor.
     */
    public final LinearRow createRowCentering(Resource variableA, Resource variableB, Resource variableC,
                                              Resource variableD, float marginFactor) {
        variables.put(variableC, 0.5f);
        variables.put(variableD, 0.5f);
        variables.put(variableA, -0.5f);
        variables.put(variableB, -0.5f);
        constant = -marginFactor;
        return this;
    }

    /**
     * Zeroes near-zero coefficients, then pivots on the best candidate.
     *
     * @return true if no pivot candidate was found.
     */
    final boolean pickPivot() {
        Resource pivot = null;
        Resource resource = null;

        float minValue = 0f;
        float minRestrictedValue = 0f;

        boolean hasPivot = false;
        boolean hasResource = false;

        RowVariables rowVariables = variables;
        int currentIndex = rowVariables.head;
        int currentLength = 0;
        // The length bound stops the walk after currentSize entries even if the next links loop.
        while (currentIndex != -1 && currentLength < rowVariables.currentSize) {
            float currentValue = rowVariables.values[currentIndex];
            Resource currentResource = rowVariables.cache.resources[rowVariables.ids[currentIndex]];

            // Coefficients strictly between -0.001 and 0.001, including exact zero, are set to 0
            // and the resource is detached from this row.
            if (currentValue < 0) {
                if (currentValue > -0.001f) {
                    currentValue = rowVariables.values[currentIndex] = 0;
                    currentResource.removeFromRow(rowVariables.row);
                }
            } else {
                if (currentValue < 0.001f) {
                    currentValue = rowVariables.values[currentIndex] = 0;
                    currentResource.removeFromRow(rowVariables.row);
                }
            }

            if (currentValue == 0) {
                currentIndex = rowVariables.next[currentIndex];
                currentLength++;
                continue;
            }

            // An unrestricted resource wins over any restricted one. Among them the smallest
            // coefficient is picked, but an isNew resource replaces a pick that is not new.
            if (currentResource.restriction == Resource.Restriction.UNRESTRICTED) {
                if (pivot == null) {
                    hasResource = RowVariables.isNew(currentResource);
                    pivot = currentResource;
                    minValue = currentValue;
                } else if (minValue > currentValue) {
                    hasResource = RowVariables.isNew(currentResource);
                    pivot = currentResource;
                    minValue = currentValue;
                } else if (!hasResource && RowVariables.isNew(currentResource)) {
                    hasResource = true;
                    pivot = currentResource;
                    minValue = currentValue;
                }
            } else if (pivot == null
                    && currentValue < 0) {
                if (resource == null) {
                    hasPivot = RowVariables.isNew(currentResource);
                    resource = currentResource;
                    minRestrictedValue = currentValue;
                } else if (minRestrictedValue > currentValue) {
                    hasPivot = RowVariables.isNew(currentResource);
                    resource = currentResource;
                    minRestrictedValue = currentValue;
                } else if (!hasPivot && RowVariables.isNew(currentResource)) {
                    hasPivot = true;
                    resource = currentResource;
                    minRestrictedValue = currentValue;
                }
            }
            currentIndex = rowVariables.next[currentIndex];
            currentLength++;
        }

        if (pivot == null) {
            pivot = resource;
        }

        boolean noPivot;
        if (pivot == null) {
            noPivot = true;
        } else {
            pivot(pivot);
            noPivot = false;
        }

        // Marked a simple definition once every coefficient has been zeroed out.
        if (variables.currentSize == 0) {
            isSimpleDefinition = true;
        }
        return noPivot;
    }

    final void pivot(Resource v) {
        // v * T0 = + c0 + cn * Tn
        //(c0 + cn*Tn)/-v = T0
        if (variable != null) {
            variables.put(variable, -1);
            variable = null;
        }

        // Dividing by minus v's coefficient normalises the row. A coefficient of -2 gives amount
        // 2, so the constant and the remaining coefficients are halved.
        float amount = -variables.remove(v, true);
        variable = v;
        // Skips the division when it would not change anything.
        if (amount != 1.0f) {
            constant /= amount;
            variables.divideByAmount(amount);
        }
    }

    public final boolean isEmpty() {
        return variable == null && constant == 0 && variables.currentSize == 0;
    }

    @Override
    public final Resource getPivotCandidate(boolean[] avoidFixedVariables) {
        return variables.getPivotCandidate(avoidFixedVariables, null);
    }

    @Override
    public final void clear() {
        variables.clear();
        variable = null;
        constant = 0;
    }

    @Override
    public final void copyFrom(LinearSolver.Row row) {
        if (row instanceof LinearRow) {
            LinearRow copiedVariable = (LinearRow) row;
            variable = null;
            variables.clear();
            for (int i = 0; i < copiedVariable.variables.currentSize; i++) {
                Resource v = copiedVariable.variables.getVariable(i);
                float a = copiedVariable.variables.getValue(i);
                variables.add(v, a, true);
            }
        }
    }

    @Override
    public void addByStrength(Resource v) {
        // Each strength step is worth 1000 times the one below, so a higher strength outweighs a
        // lower one. Strength 1 and values outside 2..5 give weight 1.
        float amount = 1;
        if (v.strength != 1) {
            if (v.strength == 2) {
                amount = 1000;
            } else if (v.strength == 3) {
                amount = 1000000;
            } else if (v.strength == 4) {
                amount = 1000000000;
            } else if (v.strength == 5) {
                amount = 1000000000000L;
            }
        }
        variables.put(v, amount);
    }

    @Override
    public final Resource getVariable() {
        return variable;
    }

    @Override
    public String toString() {
        // Example output is "x = 5.0 + y - 2.0 z". Without a pivot the left side is "0", and with
        // no terms at all the right side is "0.0".
        String s = "";
        if (variable == null) {
            s += "0";
        } else {
            s += "" + variable;
        }
        s += " = ";
        boolean Rd = false;
        if (constant != 0) {
            s += constant;
            Rd = true;
        }
        for (int i = 0, size = variables.currentSize; i < size; i++) {
            Resource v = variables.getVariable(i);
            if (v == null) {
                continue;
            }
            float amount = variables.getValue(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();
            // The first term shown gets "- " only when it is negative. Later terms get " + " or "
            // - ".
            if (!Rd) {
                if (amount < 0) {
                    s += "- ";
                    amount = -amount;
                }
            } else {
                if (amount > 0) {
                    s += " + ";
                } else {
                    s += " - ";
                    amount = -amount;
                }
            }

            if (amount == 1) {
                s += name;
            } else {
                s += "" + amount + " " + name;
            }
            Rd = true;
        }
        if (!Rd) {
            s += "0.0";
        }
        return s;
    }
}
